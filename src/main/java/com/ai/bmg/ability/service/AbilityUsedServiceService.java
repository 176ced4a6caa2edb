/*
 * Stores, looks up and removes records linking abilities to domain services, delegating every call
 * to one repository. Lookups go by ability ID or by domain service ID and return the repository's
 * lists unchanged. findAll copies the repository's Iterable into a new ArrayList. Batch save and
 * batch delete wrap the given list's iterator in the inner single-pass Iterable before passing it
 * to saveAll or deleteAll, and every public method runs under the class-level Transactional
 * annotation.
 */
package com.ai.bmg.ability.service;

import com.ai.bmg.ability.model.AbilityUsedService;
import com.ai.bmg.ability.repository.AbilityUsedServiceRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Spliterator;
import java.util.function.Consumer;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class AbilityUsedServiceService {

    @Autowired
    private AbilityUsedServiceRepository abilityUsedServiceRepository;

    /**
     * Wraps one iterator; iterator() hands back that same instance each time, so a wrapper
     * supports one traversal and the batch methods create a new one per call.
     */
    private class IterableImpl implements Iterable<AbilityUsedService>{

        private Iterator<AbilityUsedService> iterator;
        public IterableImpl(Iterator<AbilityUsedService> iterator){
            this.iterator = iterator;
        }
        @Override
        public Iterator<AbilityUsedService> iterator() {
            return iterator;
        }

        @Override
        public void forEach(Consumer<? super AbilityUsedService> action) {

        }

        @Override
        public Spliterator<AbilityUsedService> spliterator() {
            return null;
        }
    }

    /**
     * Returns the value produced by save rather than the argument.
     */
    public AbilityUsedService saveAbilityUsedService(AbilityUsedService abilityUsedService)throws Exception{
        return abilityUsedServiceRepository.save(abilityUsedService);
    }

    public void saveBatchAbilityUsedService(List<AbilityUsedService> abilityUsedServices)throws Exception{
        Iterable<AbilityUsedService> iterable = new IterableImpl(abilityUsedServices.iterator());
        abilityUsedServiceRepository.saveAll(iterable);
    }

    public List<AbilityUsedService> findByAbilityId(Long abilityId)throws Exception{
        return abilityUsedServiceRepository.findByAbilityId(abilityId);
    }

    public List<AbilityUsedService> findByDomainServiceId(Long domainServiceId) throws Exception{
        return abilityUsedServiceRepository.findByDomainServiceId(domainServiceId);
    }

    /**
     * Deletes exactly the entities in the list; an empty list deletes nothing because the wrapped
     * iterator yields no elements.
     */
    public void deleteAll(List<AbilityUsedService> abilityUsedServices) throws Exception{
        Iterable<AbilityUsedService> iterable = new IterableImpl(abilityUsedServices.iterator());
        abilityUsedServiceRepository.deleteAll(iterable);
    }

    /**
     * Removes by ability ID in one repository call, without the caller first loading the matching
     * records.
     */
    public void deleteByAbilityId(Long abilityId)throws Exception{
        abilityUsedServiceRepository.deleteByAbilityId(abilityId);
    }

    /**
     * Copies the repository's Iterable into an ArrayList in the order it yields, so callers get a
     * List; with no rows the result is an empty list, not null.
     */
    public List<AbilityUsedService> findAll()throws Exception{
        Iterable<AbilityUsedService> all = abilityUsedServiceRepository.findAll();
        List<AbilityUsedService> abilityUsedServices = new ArrayList<>();
        for (AbilityUsedService abilityUsedService : all){
            abilityUsedServices.add(abilityUsedService);
        }
        return abilityUsedServices;
    }
}
