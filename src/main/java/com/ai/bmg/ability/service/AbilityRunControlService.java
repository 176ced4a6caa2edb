/*
 * Thin transactional facade over ability run-control records. It saves or deletes whole lists in
 * one call and reads records by id list, by tenant and scenario code, or by dataStatus through the
 * standard repository. A condition search goes through a separate custom repository that returns
 * untyped maps. Each method forwards its arguments unchanged and returns the repository result as
 * is.
 */
package com.ai.bmg.ability.service;

import com.ai.bmg.ability.model.AbilityRunControl;
import com.ai.bmg.ability.repository.AbiRunControlCustom;
import com.ai.bmg.ability.repository.AbilityRunControlRepository;

import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class AbilityRunControlService {

    @Autowired
    private AbilityRunControlRepository abilityRunControlRepository;

    @Autowired
    private AbiRunControlCustom abiRunControlCustom;

    /**
     * 方法说明:批量保存能力运行管理
     *
     * @param abilityRunControlList 能力运行管理列表
     */
    public void saveBatch(List<AbilityRunControl> abilityRunControlList) throws Exception {
        // saveAll runs inside this method's transaction, so the whole list is written in the same
        // unit of work.
        abilityRunControlRepository.saveAll(abilityRunControlList);
    }



    /**
     * 方法说明:根据输入条件查询能力运行配置列表
     *
     * @param code 编码
     * @param name 名称
     * @param status 状态
     */
    public List<Map> getAbiRunControlsByCondition(String code,String name,String status) throws Exception {
        // Results are maps rather than entities, so their keys come from the custom query's
        // columns. code, name and status are passed through as strings.
        return abiRunControlCustom.getAbiRunControlsByCondition(code, name, status);
    }


    /**
     * 方法说明:根据运行配置主键列表批量查询运行配置列表
     *
     * @param ids 运行配置主键列表
     */
    public List<AbilityRunControl> findByIdsIn(List<Long> ids) throws Exception {
        return abilityRunControlRepository.findByIdIn(ids);
    }

    /**
     * 方法说明:根据租户编码和场景编码查询能力运行管理列表
     *
     * @param tenantCode 租户编码
     * @param scenarioCode 场景编码
     */
    public List<AbilityRunControl> findByTenantCodeAndScenarioCode(String tenantCode,String scenarioCode) throws Exception {
        return abilityRunControlRepository.findByTenantCodeAndScenarioCode(tenantCode,scenarioCode);
    }

    /**
     * 方法说明:批量删除能力运行管理
     *
     * @param abilityRunControlList 能力运行管理列表
     */
    public void delBatch(List<AbilityRunControl> abilityRunControlList) throws Exception {
        // deleteAll removes the given entities within this method's transaction; an empty list
        // deletes nothing.
        abilityRunControlRepository.deleteAll(abilityRunControlList);
    }

    /***
     * 方法说明:根据dataStatus 查询能力运行管理列表
     *
     * @param dataStatus  0 删除，1 有效
     * @return java.util.List<com.ai.bmg.ability.model.AbilityRunControl>
     */
    public List<AbilityRunControl> findByDataStatus(String dataStatus) throws Exception{
        return abilityRunControlRepository.findByDataStatus(dataStatus);
    }
}
