/*
 * Persists and removes ability templates through the injected repository, either from ready-made
 * templates or by copying code, description, name and process XML from Ability objects into new
 * templates. Batch saves wrap the list's iterator in the inner Iterable and hand it to saveAll.
 * The Ability-based batch builds every template first and then goes through that same batch path.
 * The class-level Transactional annotation applies to each public method.
 */
package com.ai.bmg.ability.service;

import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.model.AbilityTemplate;
import com.ai.bmg.ability.repository.AbilityTemplateRepository;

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
public class AbilityTemplateService {

    @Autowired
    private AbilityTemplateRepository abilityTemplateRepository;

    /**
     * Iterable backed by the one iterator given at construction; iterator() returns that same
     * object on every call, so an instance serves a single pass and each batch call builds a fresh
     * one.
     */
    private class IterableImpl implements Iterable<AbilityTemplate>{

        private Iterator<AbilityTemplate> iterator;
        public IterableImpl(Iterator<AbilityTemplate> iterator){
            this.iterator = iterator;
        }
        @Override
        public Iterator<AbilityTemplate> iterator() {
            return iterator;
        }

        @Override
        public void forEach(Consumer<? super AbilityTemplate> action) {

        }

        @Override
        public Spliterator<AbilityTemplate> spliterator() {
            return null;
        }
    }

    /**
     * Returns the argument itself, not the value that save returns.
     */
    public AbilityTemplate saveAbilityTemplate(AbilityTemplate abilityTemplate)throws Exception{
        abilityTemplateRepository.save(abilityTemplate);
        return abilityTemplate;
    }

    /**
     * Builds a new template that holds only the four fields copied from the ability, so every
     * other template field keeps its default; an ability with code A1 yields a saved template with
     * code A1.
     */
    public AbilityTemplate saveAbilityTemplate(Ability ability)throws Exception{
        AbilityTemplate abilityTemplate = new AbilityTemplate();
        abilityTemplate.setCode(ability.getCode());
        abilityTemplate.setDescription(ability.getDescription());
        abilityTemplate.setName(ability.getName());
        abilityTemplate.setProcessXml(ability.getProcessXml());
        abilityTemplateRepository.save(abilityTemplate);
        return abilityTemplate;
    }

    /**
     * An empty list gives an iterator with no elements, so saveAll receives nothing to store.
     */
    public void saveBatchAbility(List<AbilityTemplate> abilityTemplateList) throws Exception{
        Iterable<AbilityTemplate> iterable = new IterableImpl(abilityTemplateList.iterator());
        abilityTemplateRepository.saveAll(iterable);
    }

    /**
     * Copies each ability exactly as the single-ability overload does, then saves the whole list
     * in one saveAll call; three abilities yield three new templates. A null entry fails at
     * getCode before anything is saved.
     */
    public void saveBatchAbilityByAbility(List<Ability> abilityList) throws Exception{
        List<AbilityTemplate> abilityTemplateList = new ArrayList<>();
        for (Ability ability : abilityList){
            AbilityTemplate abilityTemplate = new AbilityTemplate();
            abilityTemplate.setCode(ability.getCode());
            abilityTemplate.setDescription(ability.getDescription());
            abilityTemplate.setName(ability.getName());
            abilityTemplate.setProcessXml(ability.getProcessXml());
            abilityTemplateList.add(abilityTemplate);
        }
        saveBatchAbility(abilityTemplateList);
    }

    /**
     * Behaviour for an ID with no row is whatever the repository's deleteById does.
     */
    public void deleteAbilityTemplate(Long abilityTemplateId) throws Exception{
        abilityTemplateRepository.deleteById(abilityTemplateId);
    }



}
