/*
 * Saves, finds and deletes sub-ability records through one repository, by single entity, by list,
 * by ability ID or by sub-ability ID. List-based saves and deletes pass the list's iterator inside
 * the inner single-pass Iterable to saveAll or deleteAll. Every public method runs under the
 * class-level Transactional annotation.
 */
package com.ai.bmg.ability.service;

import com.ai.bmg.ability.model.SubAbility;
import com.ai.bmg.ability.repository.SubAbilityRepository;

import java.util.Iterator;
import java.util.List;
import java.util.Spliterator;
import java.util.function.Consumer;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class SubAbilityService {
    @Autowired
    private SubAbilityRepository subAbilityRepository;

    /**
     * Returns the same stored iterator on every iterator() call, so one wrapper supports only one
     * traversal and each batch method builds its own.
     */
    private class IterableImpl implements Iterable<SubAbility>{

        private Iterator<SubAbility> iterator;
        public IterableImpl(Iterator<SubAbility> iterator){
            this.iterator = iterator;
        }
        @Override
        public Iterator<SubAbility> iterator() {
            return iterator;
        }

        @Override
        public void forEach(Consumer<? super SubAbility> action) {

        }

        @Override
        public Spliterator<SubAbility> spliterator() {
            return null;
        }
    }

    public SubAbility saveSubAbility(SubAbility subAbility)throws Exception{
        return subAbilityRepository.save(subAbility);
    }

    public void saveBatchSubAbility(List<SubAbility> subAbilities)throws Exception {
        Iterable<SubAbility> iterable = new IterableImpl(subAbilities.iterator());
        subAbilityRepository.saveAll(iterable);
    }

    public List<SubAbility> findByAbilityId(Long abilityId)throws Exception{
        return subAbilityRepository.findByAbilityId(abilityId);
    }

    /**
     * An empty list deletes nothing, since the wrapped iterator yields no elements.
     */
    public void deleteAll(List<SubAbility> subAbilities) throws Exception{
        Iterable<SubAbility> iterable = new IterableImpl(subAbilities.iterator());
        subAbilityRepository.deleteAll(iterable);
    }

    public void deleteByAbilityId(Long abilityId) throws Exception{
        subAbilityRepository.deleteByAbilityId(abilityId);
    }

    /**
     * Returns a list even for a single sub-ability ID, matching the repository query's return
     * type.
     */
    public List<SubAbility> findBySubAbilityId(Long subAbilityId) throws Exception{
        return subAbilityRepository.findBySubAbilityId(subAbilityId);
    }
}
