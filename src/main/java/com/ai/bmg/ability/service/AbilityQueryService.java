/*
 * Read-only facade over two ability repositories: the standard Spring Data one for lookups by id,
 * code, status and dates, and a custom one for like-searches and day, month and year statistics
 * returned as maps. Most methods forward their arguments unchanged and return the repository
 * result, with null meaning the repository gave nothing. Methods that take an Ability read only
 * its status, so that argument must be non-null. Two methods turn raw Object[] rows into light
 * Ability objects or string-keyed maps. The class-level @Transactional runs each call in a
 * transaction.
 */
package com.ai.bmg.ability.service;

import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.repository.AbilityRepository;
import com.ai.bmg.ability.repository.AbilityRepositoryCustom;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
@Transactional
public class AbilityQueryService {

    @Autowired
    private AbilityRepository abilityRepository;
    
    @Autowired
    private AbilityRepositoryCustom abilityRepositoryCustom;

    public List<Ability> findByDataStatusAndStatusAndCreateDateBetween(String dataStatus,Ability ability,Date startDate,Date endDate) throws Exception {
        // Only ability.getStatus() is read, so a null ability throws here. The Optional round trip
        // returns the repository list, or null when it returned null, and never turns an empty
        // list into null.
        Optional<List<Ability>> result = Optional.ofNullable(abilityRepository.findByDataStatusAndStatusAndCreateDateBetween(dataStatus,ability.getStatus(),startDate,endDate));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }
    
    public List<Ability> findByDataStatusAndStatusAndDoneDateBetween(String dataStatus,Ability ability,Date startDate,Date endDate) throws Exception {
        // Same as the create-date query above, but the date range applies to doneDate.
        Optional<List<Ability>> result = Optional.ofNullable(abilityRepository.findByDataStatusAndStatusAndDoneDateBetween(dataStatus,ability.getStatus(),startDate,endDate));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }
    
    public Ability findAbilityByAbilityIdAndDataStatus(Long abilityId,String dataStatus) throws Exception {
        Optional<Ability> result = Optional.ofNullable(abilityRepository.findByAbilityIdAndDataStatus(abilityId,dataStatus));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }
    
    public List<Map> findByDayAndDataStatus() throws Exception {
        // This overload passes no date to the custom day statistics; findByDayAndDataStatusBySql
        // is the variant that forwards a doneDate string.
        Optional<List<Map>> result = Optional.ofNullable(abilityRepositoryCustom.findByDayAndDataStatus());
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }


    public List<Ability> findByAbilityIdInAndSource(List<Long> ids, Ability.Source source) throws Exception {
        // result is assigned in both branches below before isPresent is called, so the initial
        // null is never read.
        Optional<List<Ability>> result  = null;
        // CollectionUtils.isEmpty is true for both null and empty lists. ids of null or []
        // therefore widens the query to every ability of the given source, while [3, 7] restricts
        // it to those two ids within that source.
        if(CollectionUtils.isEmpty(ids)){
            result = Optional.ofNullable(abilityRepository.findBySource(source));
        }else {
            result = Optional.ofNullable(abilityRepository.findByAbilityIdInAndSource(ids,source));
        }
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }
    
 

    /**
     * 查询外挂的影响的活动列表（select) 
     */
    public List<Map> findExtImplByActivityCodeBySql(String code) throws Exception {
        Optional<List<Map>> result = Optional.ofNullable(abilityRepositoryCustom.findExtImplByActivityCode(code));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }


    public List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsNotIn(String name, String code, List<Long> ids) throws Exception {
        // Here ids is an exclusion list, the counterpart of
        // findByNameLikeAndCodeLikeAndAbilityIdsIn further down.
        Optional<List<Ability>> result = Optional.ofNullable(abilityRepositoryCustom.findByNameLikeAndCodeLikeAndAbilityIdsNotIn(name,code,ids));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }
    
    public Ability findAbility(Long abilityId) throws Exception {
    	// findById already returns an Optional, so the missing case maps straight to null without
    	// an ofNullable wrapper.
    	Optional<Ability> ability = abilityRepository.findById(abilityId);
    	if(ability.isPresent()){
            return ability.get();
        }
    	return null;
    }

	public List<Ability> findAll() throws Exception {
		// Copies the Iterable from findAll into an ArrayList so callers get a List. With no stored
		// abilities the result is an empty list, not null.
		Iterable<Ability> all = abilityRepository.findAll();
		List<Ability> abilities = new ArrayList<>();
		for (Ability ability : all) {
			abilities.add(ability);
		}
		return abilities;
		
	}
	
	public Ability findAbilityByCode(String code) throws Exception {
    	Optional<Ability> ability = Optional.ofNullable(abilityRepository.findByCode(code));
    	if(ability.isPresent()){
            return ability.get();
        }
    	return null;
    }
	
	public List<Ability> findByCodeIn(List<String> codes) throws Exception {
		// The returned list can be shorter than codes when some codes match no ability.
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepository.findByCodeIsIn(codes));
    	if(result.isPresent()){
            return result.get();
        }
    	return null;
    }

    public List<Ability> findByAbilityIdIn(List<Long> ids) throws Exception {
        Optional<List<Ability>> result = Optional.ofNullable(abilityRepository.findByAbilityIdIn(ids));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

    public List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsIn(String name, String code, List<Long> ids) throws Exception {
        Optional<List<Ability>> result = Optional.ofNullable(abilityRepositoryCustom.findByNameLikeAndCodeLikeAndAbilityIdsIn(name,code,ids));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }

    public List<Ability> findByNameLikeAndCodeLike(String name, String code) throws Exception{
	    Optional<List<Ability>> result = Optional.ofNullable(abilityRepositoryCustom.findByNameLikeAndCodeLike(name,code));
	    if (result.isPresent()) {
            return result.get();
        }
	    return null;
    }
    
    public List<Ability> findByNameLikeOrCodeLikeAndStatusNotInactive(String search,Ability.Status status ) throws Exception {
    	// Forwards the single search string and the status to the custom method
    	// findBySearchAndStatusNotInactive.
    	Optional<List<Ability>> result = Optional.ofNullable(abilityRepositoryCustom.findBySearchAndStatusNotInactive(search,status));
    	if(result.isPresent()){
            return result.get();
        }
    	return null;
    }
    
    public List<Ability> findByDataStatus(String dataStatus) throws Exception{
	    Optional<List<Ability>> result = Optional.ofNullable(abilityRepository.findByDataStatus(dataStatus));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }
    
    public List<Ability> findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn(String name, String code,Ability ability, List<Long> ids) throws Exception {
        // Only the status is taken from ability. name and code are separate patterns, and ids
        // limits the abilities considered.
        Optional<List<Ability>> result = Optional.ofNullable(abilityRepositoryCustom.findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn(name,code,ability.getStatus(),ids));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }
    
    public List<Ability> findByNameLikeOrCodeLikeAndStatusAndAbilityIdsIn(String search,Ability ability, List<Long> ids) throws Exception {
        // One search string covers both name and code, unlike the two-pattern variant above.
        Optional<List<Ability>> result = Optional.ofNullable(abilityRepositoryCustom.findByNameLikeOrCodeLikeAndStatusAndAbilityIdsIn(search,ability.getStatus(),ids));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }
    
    
    public List<Ability> findByQueueIdAndCodeLikeAndFlowType(String queueId, String code,Integer flowType) throws Exception {
    	Optional<List<Ability>> result = Optional.ofNullable(abilityRepositoryCustom.findByQueueIdAndCodeLikeAndFlowType(queueId,code,flowType));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }
    
    public List<Map> findByDayAndDataStatusBySql(String doneDate) throws Exception {
        // doneDate is forwarded as a string, not a Date, to the custom day statistics.
        Optional<List<Map>> result = Optional.ofNullable(abilityRepositoryCustom.findByDayAndDataStatus(doneDate));
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }
    
    public List<Map> findByMonthAndDataStatusBySql() throws Exception {
        Optional<List<Map>> result = Optional.ofNullable(abilityRepositoryCustom.findByMonthAndDataStatus());
        if(result.isPresent()){
            return result.get();
        }
        return null;
    }
    
    public List<Map> findByYearAndDataStatusBySql() throws Exception {
    	Optional<List<Map>> result = Optional.ofNullable(abilityRepositoryCustom.findByYearAndDataStatus());
    	if(result.isPresent()){
    		return result.get();
    	}
    	return null;
    }

    
    
	public List<Ability> findByStatusAndDataStatusOrderByDoneDateDesc(Ability ability, String dataStatus) throws Exception {
		// The repository takes status first, read from ability, and then dataStatus. Rows come
		// back ordered by doneDate, newest first.
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepository.findByStatusAndDataStatusOrderByDoneDateDesc(ability.getStatus(), dataStatus));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
	}

	public List<Ability> findByNameLikeOrCodeLikeAndStatusInAndAbilityIdInAndQueueIdIsAndFlowTypeIs(
			String search, List<Integer> statuses, List<Long> ids, String queueId, Integer flowType, String isSubProcess) {
		// Unlike its neighbours, this returns the custom result without the Optional step and
		// declares no checked exception. Statuses arrive as an Integer list and isSubProcess as a
		// string.
		return abilityRepositoryCustom.findByNameLikeOrCodeLikeAndStatusInAndAbilityIdInAndQueueIdIsAndFlowTypeIs(search, statuses, ids, queueId, flowType, isSubProcess);
	}
	
	public Long count() throws Exception {
		return abilityRepository.count();
	}
	
	public Long countByCreateDateBetween(Date start,Date end) throws Exception {
		return abilityRepository.countByCreateDateBetween(start, end);
	}
	
	public List<Ability> findByDataStatusOrderByDoneDateDesc(String dataStatus) throws Exception {
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepository.findByDataStatusOrderByDoneDateDesc(dataStatus));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
	}
	
	public List<Map> findabilityInfoByScenario(Long scenarioId) throws Exception {
		return abilityRepositoryCustom.findabilityInfoByScenario(scenarioId);
	}
	
	public List<Map> getOpsCfgsByCondition(Long tenantId, Long abilityId, Long scenarioId) throws Exception {
		return abilityRepositoryCustom.getOpsCfgsByCondition(tenantId, abilityId, scenarioId);
	}


	/**
	 * 用法：反查服务用到的能力
	 */
	public List<Ability> findAbilityUsedByDomainServiceId(Long domainServiceId) throws Exception {
		// Each row is an Object[] holding the ability id at index 0 and its name at index 1. Only
		// these two fields are set on each new Ability.
		List<Object[]> list = abilityRepository.findAbilityUsedByDomainServiceId(domainServiceId);
		List<Ability> retList = new ArrayList<Ability>();
		// A null or empty query result yields an empty list, never null.
		if(null != list && list.size()>0) {
			for(Object obj : list) {
				Ability ability = new Ability();
				// Elements that are not Object[] are skipped, so the list can hold fewer entries
				// than the query returned.
				if(obj instanceof Object[]) {
					Object[] arr = (Object[])obj;
					// The id goes through toString and Long.valueOf, so it must be non-null and
					// its text a whole number; a BigDecimal 42 becomes 42L. A null name becomes
					// "".
					ability.setAbilityId(Long.valueOf(arr[0].toString()));
					ability.setName(arr[1] == null ? "" : arr[1].toString());
					retList.add(ability);
				}
			}
		}
		return retList;
	}

	/**
	 * 用法：查找数据有效且已发布的能力
	 */
	public List<Ability> findByDataStatusAndStatus() throws Exception {
		// The filter is fixed: dataStatus "1" and status Release, with no caller input.
		return abilityRepository.findByDataStatusAndStatus("1", Ability.Status.Release);
	}

	public List<Map> findAbilityInfoByIdIn(List<Long> abilityIds) throws Exception {
		List<Object[]> list = abilityRepository.findAbilityInfoByIdIn(abilityIds);
		List<Map> retList = new ArrayList<Map>();
		if(null != list && list.size()>0) {
			for(Object obj : list) {
				if(obj instanceof Object[]) {
					Object[] arr = (Object[])obj;
					Map<String, Object> abilityInfo = new HashMap<String, Object>();
					// Positions 0 to 8 map to the catalog and ability columns, and numeric columns
					// are parsed from their text. A row starting [12, "Billing", 305, …] gives
					// catalogId 12L and abilityId 305L. Any null becomes "", so each value is
					// either a number or an empty string.
					abilityInfo.put("catalogId", arr[0] == null ? "" : Long.valueOf(arr[0].toString()));	
					abilityInfo.put("catalogName", arr[1] == null ? "" : arr[1].toString());
					abilityInfo.put("abilityId", arr[2] == null ? "" : Long.valueOf(arr[2].toString()));	
					abilityInfo.put("abilityCode", arr[3] == null ? "" : arr[3].toString());
					abilityInfo.put("abilityName", arr[4] == null ? "" : arr[4].toString());
					abilityInfo.put("abilityDesc", arr[5] == null ? "" : arr[5].toString());
					// Status and source are kept as Integer values rather than Ability enums, so a
					// stored 2 stays the int 2.
					abilityInfo.put("abilityStatus", arr[6] == null ? "" : Integer.valueOf(arr[6].toString()));	
					abilityInfo.put("abilitySource", arr[7] == null ? "" : Integer.valueOf(arr[7].toString()));	
					abilityInfo.put("abilityVersion", arr[8] == null ? "" : arr[8].toString());
					retList.add(abilityInfo);
				}
			}
		}
		return retList;
	}
}
