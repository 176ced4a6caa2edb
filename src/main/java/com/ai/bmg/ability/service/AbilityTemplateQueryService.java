/*
 * Reads and writes ability templates through a standard repository; name-like and
 * search-plus-flowType queries go to a custom repository. Lookups by code, name or id unwrap the
 * repository's Optional with orElse(null), so a missing template is returned as null.
 * findAblityTemplates copies the full Iterable into an ArrayList, giving an empty list rather than
 * null when nothing is stored.
 */
package com.ai.bmg.ability.service;

import com.ai.bmg.ability.model.AbilityTemplate;
import com.ai.bmg.ability.repository.AbilityTemplateRepository;
import com.ai.bmg.ability.repository.AbilityTemplateRepositoryCustom;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class AbilityTemplateQueryService {

    @Autowired
    private AbilityTemplateRepository abilityTemplateRepository;

    @Autowired
    private AbilityTemplateRepositoryCustom abilityTemplateRepositoryCustom;

    public AbilityTemplate findAbilityTemplateByCode(String code) throws Exception {

        Optional<AbilityTemplate> abilityTemplate = abilityTemplateRepository.findByCode(code);
        return abilityTemplate.orElse(null);

    }

    public AbilityTemplate findAbilityTemplateById(Long abilityTemplateId)  {

        Optional<AbilityTemplate> abilityTemplate = abilityTemplateRepository.findById(abilityTemplateId);
        return abilityTemplate.orElse(null);

    }

    public List<AbilityTemplate> findAblityTemplates() throws Exception {

        ArrayList<AbilityTemplate> abilityTemplates = new ArrayList<>();
        Iterable<AbilityTemplate> all = abilityTemplateRepository.findAll();
        for (AbilityTemplate abilityTemplate : all) {
            abilityTemplates.add(abilityTemplate);
        }
        return abilityTemplates;

    }

    public AbilityTemplate findAbilityTemplateByName(String name) throws Exception {

        // A missing name gives null rather than an exception.
        Optional<AbilityTemplate> abilityTemplate = abilityTemplateRepository.findByName(name);
        return abilityTemplate.orElse(null);

    }

    public AbilityTemplate addAbilityTemplate(AbilityTemplate abilityTemplate) throws Exception {

       // The entity returned by save is handed back, so callers should use it rather than the
       // argument, for example to read a generated id.
       return abilityTemplateRepository.save(abilityTemplate);

    }

    public void delAbilityTemplateInfo(Long abilityTemplateId) throws Exception {

        abilityTemplateRepository.deleteById(abilityTemplateId);

    }

    public List<AbilityTemplate> findByAbilityTemplateNameLike(String name) throws Exception {

        // An empty result is turned into null, unlike the other list methods here. Callers
        // therefore see null for no match and never an empty list. A null from the custom
        // repository would make isEmpty throw.
        List<AbilityTemplate> abilityTemplateList = abilityTemplateRepositoryCustom.findByNameLike(name);
        return abilityTemplateList.isEmpty() ? null : abilityTemplateList;

    }
    
    public List<AbilityTemplate> findAbilityTemplateBySearchAndFlowType(String search,String flowType) throws Exception{
    	// search and flowType are both forwarded as strings. A null repository result becomes a
    	// null return, while an empty list is returned unchanged.
    	Optional<List<AbilityTemplate>> result = Optional.ofNullable(abilityTemplateRepositoryCustom.findBySearchAndFlowType(search, flowType));
    	if(result.isPresent()){ 
            return result.get();
    	}
    	return null;
    }
    
}
