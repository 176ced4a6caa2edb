/*
 * Spring Data derives most finders from their method names; the two @Query methods join abilities
 * to their used-service links and to their catalog.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.Ability;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

/**
 * Pass "1" as dataStatus to see only valid abilities, "0" for deleted ones.
 */
public interface AbilityRepository extends CrudRepository<Ability, Long> {

    /**
     * Ignores dataStatus, so a deleted ability is still found.
     */
    Ability findByAbilityId(Long abilityId);

    Ability findByAbilityIdAndDataStatus(Long abilityId, String dataStatus);

    /**
     * Returns one ability or null; more than one row with that code makes Spring Data throw.
     */
    Ability findByCode(String code);

    List<Ability> findByCodeIsIn(List<String> codes);

    List<Ability> findByAbilityIdIn(List<Long> ids);

    List<Ability> findBySource(Ability.Source source);

    /**
     * Both conditions apply, so abilities from other sources are left out even when their id is
     * listed.
     */
    List<Ability> findByAbilityIdInAndSource(List<Long> ids, Ability.Source source);

    List<Ability> findByDataStatus(String dataStatus);

    /**
     * Status arguments are compared by ordinal, the way Ability stores them.
     */
    List<Ability> findByDataStatusAndStatus(String dataStatus, Ability.Status status);

    /**
     * Newest doneDate first.
     */
    List<Ability> findByDataStatusOrderByDoneDateDesc(String dataStatus);

    List<Ability> findByStatusAndDataStatusOrderByDoneDateDesc(Ability.Status status, String dataStatus);

    /**
     * Between includes both bounds.
     */
    List<Ability> findByDataStatusAndStatusAndCreateDateBetween(String dataStatus, Ability.Status status, Date startDate, Date endDate);

    List<Ability> findByDataStatusAndStatusAndDoneDateBetween(String dataStatus, Ability.Status status, Date startDate, Date endDate);

    /**
     * Counts rows of every dataStatus, deleted ones too, unlike the dataStatus finders.
     */
    Long countByCreateDateBetween(Date start, Date end);

    /**
     * [abilityId, name] of each ability that an AbilityUsedService row links to the domain service.
     */
    @Query("select a.abilityId, a.name from Ability a, AbilityUsedService u"
            + " where u.abilityId = a.abilityId and u.domainServiceId = :domainServiceId")
    List<Object[]> findAbilityUsedByDomainServiceId(@Param("domainServiceId") Long domainServiceId);

    /**
     * catalog id, catalog name, ability id, code, name, description, status, source, version. An
     * ability with no catalog comes back with null catalog columns.
     */
    @Query(nativeQuery = true, value = "select c.catalog_id, c.catalog_name, a.ability_id, a.code, a.name,"
            + " a.description, a.status, a.source, a.version from ability a"
            + " left join ability_catalog c on c.catalog_id = a.catalog_id where a.ability_id in (:ids)")
    List<Object[]> findAbilityInfoByIdIn(@Param("ids") List<Long> abilityIds);
}
