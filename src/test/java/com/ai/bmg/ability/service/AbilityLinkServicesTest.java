/*
 * Tests save, find and delete on the three link services injected by Spring, building rows with
 * small factory helpers and comparing the ids read back as sets, so row order does not matter.
 */
package com.ai.bmg.ability.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ai.bmg.ability.model.AbilityUsedService;
import com.ai.bmg.ability.model.SubAbility;
import com.ai.bmg.ability.model.TenantOpsCfg;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The services that link an ability to domain services, sub-abilities and tenant ops configs.
 */
class AbilityLinkServicesTest extends ServiceTestBase {

    @Autowired
    private AbilityUsedServiceService abilityUsedServiceService;
    @Autowired
    private SubAbilityService subAbilityService;
    @Autowired
    private TenantOpsCfgService tenantOpsCfgService;

    private static AbilityUsedService used(Long abilityId, Long domainServiceId) {
        AbilityUsedService used = new AbilityUsedService();
        used.setAbilityId(abilityId);
        used.setDomainServiceId(domainServiceId);
        return used;
    }

    @Test
    void keepsServicesThatAbilitiesUse() throws Exception {
        AbilityUsedService first = abilityUsedServiceService.saveAbilityUsedService(used(1L, 10L));
        // Four links now exist: 1 to 10, 1 to 11, 2 to 10 and 3 to 12.
        abilityUsedServiceService.saveBatchAbilityUsedService(List.of(used(1L, 11L), used(2L, 10L), used(3L, 12L)));

        assertEquals(Set.of(10L, 11L), keys(abilityUsedServiceService.findByAbilityId(1L), AbilityUsedService::getDomainServiceId));
        assertEquals(Set.of(1L, 2L), keys(abilityUsedServiceService.findByDomainServiceId(10L), AbilityUsedService::getAbilityId));
        // Removing 1 to 10 by entity and every link of ability 2 leaves 1 to 11 and 3 to 12, so
        // domain services 11 and 12.
        abilityUsedServiceService.deleteAll(List.of(first));
        abilityUsedServiceService.deleteByAbilityId(2L);
        assertEquals(Set.of(11L, 12L), keys(abilityUsedServiceService.findAll(), AbilityUsedService::getDomainServiceId));
    }

    private static SubAbility sub(Long abilityId, Long subAbilityId) {
        SubAbility sub = new SubAbility();
        sub.setAbilityId(abilityId);
        sub.setSubAbilityId(subAbilityId);
        return sub;
    }

    @Test
    void keepsSubAbilities() throws Exception {
        SubAbility first = subAbilityService.saveSubAbility(sub(1L, 10L));
        // Links are 1 to 10, 1 to 11 and 2 to 10.
        subAbilityService.saveBatchSubAbility(List.of(sub(1L, 11L), sub(2L, 10L)));

        assertEquals(Set.of(10L, 11L), keys(subAbilityService.findByAbilityId(1L), SubAbility::getSubAbilityId));
        assertEquals(Set.of(1L, 2L), keys(subAbilityService.findBySubAbilityId(10L), SubAbility::getAbilityId));
        // After dropping 1 to 10 and all of ability 2, ability 1 keeps only 11 and nothing points
        // to 10, so that find gives an empty list.
        subAbilityService.deleteAll(List.of(first));
        subAbilityService.deleteByAbilityId(2L);
        assertEquals(Set.of(11L), keys(subAbilityService.findByAbilityId(1L), SubAbility::getSubAbilityId));
        assertEquals(List.of(), subAbilityService.findBySubAbilityId(10L));
    }

    @Test
    void keepsTenantOpsConfigs() throws Exception {
        // Creates a config with a null ability id; the asserts expect apiType 1, dataStatus "1",
        // set timestamps and a null abilityCode.
        Long id = tenantOpsCfgService.createTenantOpsCfg(1, "OPS", "1.0", 5L, null, 7L, "T5", "PAY", "S7").getTenantOpsCfgId();
        TenantOpsCfg stored = tenantOpsCfgService.getTenantOpsCfgById(id);
        assertEquals(List.of("OPS", 1, "1", "T5", "S7"), List.of(stored.getOpsAbiCode(), stored.getApiType(), stored.getDataStatus(),
                stored.getTenantCode(), stored.getScenarioCode()));
        assertNull(stored.getAbilityCode());
        assertNotNull(stored.getCreateDate());
        assertNotNull(stored.getDoneDate());

        // Changing the version and saving must persist it; after delete the id lookup must return
        // null.
        stored.setOpsAbiVersion("2.0");
        tenantOpsCfgService.saveTenantOpscfg(stored);
        assertEquals("2.0", tenantOpsCfgService.getTenantOpsCfgById(id).getOpsAbiVersion());
        tenantOpsCfgService.delTenantOpsCfg(id);
        assertNull(tenantOpsCfgService.getTenantOpsCfgById(id));
    }

    @Test
    void findsTenantOpsConfigsByCondition() throws Exception {
        // Four configs share tenant 5 and scenario 7; they differ in apiType, code, version and
        // whether the ability id is 6 or null.
        Long codeMatch = tenantOpsCfgService.createTenantOpsCfg(1, "OPS", "1.0", 5L, 6L, 7L, null, null, null).getTenantOpsCfgId();
        Long versionMatch = tenantOpsCfgService.createTenantOpsCfg(1, "OTHER", "2.0", 5L, 6L, 7L, null, null, null).getTenantOpsCfgId();
        Long otherApi = tenantOpsCfgService.createTenantOpsCfg(2, "OPS", "2.0", 5L, 6L, 7L, null, null, null).getTenantOpsCfgId();
        Long noAbility = tenantOpsCfgService.createTenantOpsCfg(1, "OPS", "2.0", 5L, null, 7L, null, null, null).getTenantOpsCfgId();

        // apiType 1 with code OPS or version 2.0 for ability 6: codeMatch by code, versionMatch by
        // version; otherApi fails on apiType, noAbility on its ability id.
        assertEquals(Set.of(codeMatch, versionMatch), keys(tenantOpsCfgService.getTenantOpsCfgByCondition(1, "OPS", "2.0", 5L, 6L, 7L),
                row -> row.get("tenantOpsCfgId")));
        // Only apiType 1 and code OPS filter; versionMatch has code OTHER, so with no version
        // given it drops out.
        assertEquals(Set.of(codeMatch, noAbility), keys(tenantOpsCfgService.getTenantOpsCfgByCondition(1, "OPS", null, null, null, null),
                row -> row.get("tenantOpsCfgId")));
        // The exact search ignores apiType and code, so otherApi is included; a null ability id
        // matches only noAbility.
        assertEquals(Set.of(codeMatch, versionMatch, otherApi), tenantOpsCfgService.getTenantOpsCfgByConditionExact(5L, 6L, 7L));
        assertEquals(Set.of(noAbility), tenantOpsCfgService.getTenantOpsCfgByConditionExact(5L, null, 7L));
    }
}
