/*
 * Write-side service for abilities: it creates, saves, batch-saves and deletes them, and removes
 * nested members from an ability. Member deletion loads the parent by id and throws
 * BusinessObjectNotFoundException when it is absent. It then passes the member class name, key
 * field and key value to ModelMemberUtil.deleteMember and saves the returned parent so the change
 * is written. Lookups by id or code return the repository result directly.
 */
package com.ai.bmg.ability.service;

import com.ai.abc.exception.BaseException;
import com.ai.abc.exception.BusinessObjectNotFoundException;
import com.ai.abc.util.ModelMemberUtil;
import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.repository.AbilityRepository;
import com.ai.bmg.ability.repository.AbilityRepositoryCustom;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Spliterator;
import java.util.function.Consumer;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class AbilityService {

    @Autowired
    private AbilityRepository abilityRepository;

    @Autowired
    private AbilityRepositoryCustom abilityRepositoryCustom;

    /**
     * 创建Ability业务对象
     */
    public void createAbility(String name, String code,String description) throws BaseException {
        // Only name, code and description are set; every other field keeps the default of a new
        // Ability.
        Ability ability = new Ability();
        ability.setName(name);
        ability.setCode(code);
        ability.setDescription(description);
        abilityRepository.save(ability);
    }

    /**
     * 删除能力内容
     */
    public void deleteAbilityContent(Long abilityId,Long abilityContentId) throws Exception {
        Optional<Ability> mainObjOptional = abilityRepository.findById(abilityId);
        if (!mainObjOptional.isPresent()) {
            throw new BusinessObjectNotFoundException(Ability.class.getName(), String.valueOf(abilityId));
        }
        Ability mainObj = mainObjOptional.get();
        // The class name and key field are given as strings, so renaming AbilityContent or its
        // abilityContentId field breaks this call without a compile error. The save afterwards is
        // what persists the change.
        mainObj = (Ability) ModelMemberUtil.deleteMember(mainObj,"com.ai.bmg.ability.model.AbilityContent","abilityContentId",abilityContentId);
        abilityRepository.save(mainObj);
    }



    /**
     * 删除能力下的活动
     * @param abilityId
     * @param activityId
     * @throws Exception
     */
    public void deleteActivity(Long abilityId,Long activityId) throws Exception {
        Optional<Ability> mainObjOptional = abilityRepository.findById(abilityId);
        if (!mainObjOptional.isPresent()) {
            throw new BusinessObjectNotFoundException(Ability.class.getName(), String.valueOf(abilityId));
        }
        Ability mainObj = mainObjOptional.get();
        // Same steps as deleteAbilityContent, here for an Activity keyed by activityId. The same
        // string-based coupling applies.
        mainObj = (Ability) ModelMemberUtil.deleteMember(mainObj,"com.ai.bmg.ability.model.Activity","activityId",activityId);
        abilityRepository.save(mainObj);
    }

    /**
     * 根据abilityId查询Ability
     * @param abilityId
     * @throws Exception
     */
    public Ability getAbilityByAbilityId(Long abilityId) throws Exception {
        return abilityRepository.findByAbilityId(abilityId);
    }

    /**
     * 根据abilityCode查询Ability
     * @param abilityCode
     * @throws Exception
     */
    public Ability getAbilityByAbilityCode(String abilityCode) throws Exception {
        return abilityRepository.findByCode(abilityCode);
    }

    /**
     * Wraps one iterator so a List can be handed to saveAll as an Iterable. iterator() returns
     * that same iterator on every call, so it can be walked only once.
     */
    private class IterableImpl implements Iterable<Ability> {

		private Iterator<Ability> iterator;

		public IterableImpl(Iterator<Ability> iterator) {
			this.iterator = iterator;
		}

		@Override
		public Iterator<Ability> iterator() {
			return iterator;
		}

		@Override
		public void forEach(Consumer<? super Ability> action) {

		}

		@Override
		public Spliterator<Ability> spliterator() {
			return null;
		}
	}

    public Ability saveAbility(Ability ability) throws Exception{
        return  abilityRepository.save(ability);
    }

    public void saveBatchAbility(List<Ability> abilities) throws Exception{
	    // A fresh IterableImpl over a new iterator of abilities is built on each call, so each
	    // save pass starts at the first element.
	    Iterable<Ability> iterable = new IterableImpl(abilities.iterator());
	    abilityRepository.saveAll(iterable);
    }

    public void deleteAbility(Long abilityId) throws Exception{
        abilityRepository.deleteById(abilityId);
    }


}
