/*
 * Creates, queries, updates and deletes tenant ops configuration rows, using the plain repository
 * for save, load by ID and delete, and the custom repository for the condition searches.
 * createTenantOpsCfg assembles a new row from a code, version, API type and optional tenant,
 * ability and scenario links, stamps timestamps and status, and saves it. The two searches differ
 * in output: one returns raw maps from a query that also filters on code, version and API type,
 * the other returns a Set of Long values matched on tenant, ability and scenario only.
 */
package com.ai.bmg.ability.service;

import com.ai.abc.exception.BaseException;
import com.ai.bmg.ability.model.TenantOpsCfg;
import com.ai.bmg.ability.repository.TenantOpsCfgRepository;
import com.ai.bmg.ability.repository.TenantOpsCfgRepositoryCustom;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class TenantOpsCfgService {
    @Autowired
    private TenantOpsCfgRepository tenantOpsCfgRepository;

    @Autowired
    private TenantOpsCfgRepositoryCustom tenantOpsCfgRepositoryCustom;

    public TenantOpsCfg createTenantOpsCfg(int apiType,String code,String version ,Long tenantId,Long abilityId,Long scenarioId,
                                String tenantCode,String abilityCode,String scenarioCode) throws BaseException {
        TenantOpsCfg tenantOpsCfg =  new TenantOpsCfg();
        tenantOpsCfg.setOpsAbiCode(code);
        tenantOpsCfg.setApiType(apiType);
        tenantOpsCfg.setOpsAbiVersion(version);
        // Each optional link is set only when its ID is non-null, and its code is stored with it;
        // a code passed alongside a null ID is ignored.
        if(null != abilityId) {
            tenantOpsCfg.setAbilityId(abilityId);
            tenantOpsCfg.setAbilityCode(abilityCode);
        }
        if(null != tenantId) {
            tenantOpsCfg.setTenantId(tenantId);
            tenantOpsCfg.setTenantCode(tenantCode);
        }
        if(null != scenarioId) {
            tenantOpsCfg.setScenarioId(scenarioId);
            tenantOpsCfg.setScenarioCode(scenarioCode);
        }
        // Create and done dates both take the current time from two separate clock reads, so they
        // can differ by a millisecond; new rows always start with data status "1".
        tenantOpsCfg.setCreateDate(new Timestamp(System.currentTimeMillis()));
        tenantOpsCfg.setDoneDate(new Timestamp(System.currentTimeMillis()));
        tenantOpsCfg.setDataStatus("1");
        return tenantOpsCfgRepository.save(tenantOpsCfg);
    }

    /**
     * Forwards the arguments to the custom query in a different order, with apiType moved to the
     * end; the maps come back unchanged.
     */
    public List<Map> getTenantOpsCfgByCondition(int apiType,String code,String version, Long tenantId,Long abilityId,Long scenarioId)throws Exception{
        return tenantOpsCfgRepositoryCustom.findByCodeOrVersionAndTenantIdAndAbilityAndScenarioId(code,version,tenantId,abilityId,scenarioId,apiType);
    }
    
    public TenantOpsCfg getTenantOpsCfgById(Long id)throws Exception{
        return tenantOpsCfgRepository.findByTenantOpsCfgId(id);
    }

	public TenantOpsCfg saveTenantOpscfg(TenantOpsCfg tenantOpsCfg) throws Exception {
		return tenantOpsCfgRepository.save(tenantOpsCfg);
	}

	public void delTenantOpsCfg(Long id) throws Exception {
		tenantOpsCfgRepository.deleteById(id);
	}
	
    /**
     * Unlike the search above, this one does not filter on code, version or API type.
     */
    public Set<Long> getTenantOpsCfgByConditionExact(Long tenantId, Long abilityId,Long scenarioId)throws Exception{
        return tenantOpsCfgRepositoryCustom.getTenantOpsCfgByConditionExact(tenantId,abilityId,scenarioId);        
    }
}
