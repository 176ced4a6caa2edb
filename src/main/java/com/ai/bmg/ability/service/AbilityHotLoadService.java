/*
 * Stores hot-load records and reads back only those whose dataStatus is "1". When the repository
 * returns nothing, the read methods return null.
 */
package com.ai.bmg.ability.service;

import com.ai.bmg.ability.model.AbilityHotLoad;
import com.ai.bmg.ability.repository.AbilityHotLoadRepository;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class AbilityHotLoadService {

    @Autowired
    private AbilityHotLoadRepository abilityHotLoadRepository;

    /**
     * 方法说明:保存能力热加载
     *
     * @param abilityHotLoad 能力热加载
     */
    public void saveAbilityHotLoad(AbilityHotLoad abilityHotLoad) throws Exception {
        abilityHotLoadRepository.save(abilityHotLoad);
    }

    /**
     * 方法说明:查找全部能力热加载
     *
     */
    public List<AbilityHotLoad> findAllAbilityHotLoad() throws Exception{
        // The Optional round trip only turns a null repository result into a null return. An empty
        // list is passed back unchanged, so callers must handle both null and an empty list.
        Optional<List<AbilityHotLoad>> result = Optional.ofNullable(abilityHotLoadRepository.findAllByDataStatus("1"));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

    /**
     * 方法说明:根据能力实现类路径查找能力热加载
     *
     * @param abilityClassName 能力实现类路径
     */
    public AbilityHotLoad findByAbilityClassName(String abilityClassName) throws Exception{
        // abilityClassName is passed to the repository unchanged, together with the fixed status
        // "1". The result is the matching record, or null when there is none.
        Optional<AbilityHotLoad> result = Optional.ofNullable(abilityHotLoadRepository.findByAbilityClassNameEqualsAndDataStatus(abilityClassName, "1"));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

}
