/*
 * Tests the run-control and hot-load services against the database that ServiceTestBase empties
 * before each test. Run controls are built with runControl and stored through saveBatch. They are
 * then read back by tenant and scenario, by data status, by ids, and through
 * getAbiRunControlsByCondition, which is expected to return ability names saved by AbilityService
 * beside each row. Hot loads are saved one by one and read back by class name, with rows of data
 * status "0" expected to be left out. Results are compared as sets through keys, so row order is
 * not checked.
 */
package com.ai.bmg.ability.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ai.bmg.ability.model.AbilityHotLoad;
import com.ai.bmg.ability.model.AbilityRunControl;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AbilityRunControlServicesTest extends ServiceTestBase {

    @Autowired
    private AbilityRunControlService abilityRunControlService;
    @Autowired
    private AbilityHotLoadService abilityHotLoadService;
    @Autowired
    private AbilityService abilityService;

    /**
     * Builds an unsaved run control whose data status comes from the scenario code alone: scenario
     * S2 gets "0" and every other scenario gets "1". This is what lets keepsRunControls pick out
     * the S2 row by data status.
     */
    private static AbilityRunControl runControl(String tenantCode, String scenarioCode, String abilityCode, String status) {
        AbilityRunControl runControl = new AbilityRunControl();
        runControl.setTenantCode(tenantCode);
        runControl.setScenarioCode(scenarioCode);
        runControl.setAbilityCode(abilityCode);
        runControl.setStatus(status);
        runControl.setDataStatus(scenarioCode.equals("S2") ? "0" : "1");
        return runControl;
    }

    @Test
    void keepsRunControls() throws Exception {
        AbilityRunControl first = runControl("T1", "S1", "PAY", "on");
        AbilityRunControl second = runControl("T1", "S2", "PAY", "on");
        AbilityRunControl third = runControl("T1", "S1", "REFUND", "off");
        abilityRunControlService.saveBatch(List.of(first, second, third));
        // The ids are read after saveBatch, so the test relies on the batch save filling in the id
        // on the same objects it was given.
        List<Long> ids = List.of(first.getId(), second.getId(), third.getId());

        // Only first and third share tenant T1 and scenario S1, since second is in S2.
        assertEquals(Set.of("PAY", "REFUND"), keys(abilityRunControlService.findByTenantCodeAndScenarioCode("T1", "S1"), AbilityRunControl::getAbilityCode));
        // Second is the only row built with scenario S2, so it is the only row with data status
        // "0".
        assertEquals(Set.of(second.getId()), keys(abilityRunControlService.findByDataStatus("0"), AbilityRunControl::getId));
        abilityRunControlService.delBatch(List.of(first, third));
        // All three ids are asked for but only second is expected back, so delBatch must remove
        // exactly the two rows passed to it.
        assertEquals(Set.of(second.getId()), keys(abilityRunControlService.findByIdsIn(ids), AbilityRunControl::getId));
    }

    @Test
    void findsRunControlsByCondition() throws Exception {
        // The abilities are created first so that the condition query can return their names next
        // to each run control.
        abilityService.createAbility("Take payment", "PAY", null);
        abilityService.createAbility("Refund", "REFUND", null);
        abilityRunControlService.saveBatch(List.of(runControl("T1", "S1", "PAY", "on"), runControl("T1", "S1", "REFUND", "off"),
                runControl("T2", "S1", "REFUND", "on")));

        // With null and empty arguments no filter is expected, so all three rows come back. The
        // set holds two names because two of the rows are for REFUND.
        assertEquals(Set.of("Take payment", "Refund"), keys(abilityRunControlService.getAbiRunControlsByCondition(null, "", null),
                row -> row.get("abilityName")));
        // The first argument is matched as a fragment of the ability code, so "PA" keeps only the
        // PAY row.
        assertEquals(Set.of("PAY"), keys(abilityRunControlService.getAbiRunControlsByCondition("PA", null, null), row -> row.get("abilityCode")));
        // "Ref" selects the two REFUND rows and "on" keeps only one of them, so T2 is the only
        // tenant expected.
        assertEquals(Set.of("T2"), keys(abilityRunControlService.getAbiRunControlsByCondition(null, "Ref", "on"), row -> row.get("tenantCode")));
    }

    @Test
    void keepsHotLoads() throws Exception {
        // Three hot loads are saved, and only the class whose name ends in Refund gets data status
        // "0".
        for (String className : new String[] {"com.example.Pay", "com.example.PayLater", "com.example.Refund"}) {
            AbilityHotLoad hotLoad = new AbilityHotLoad();
            hotLoad.setAbilityClassName(className);
            hotLoad.setDataStatus(className.endsWith("Refund") ? "0" : "1");
            abilityHotLoadService.saveAbilityHotLoad(hotLoad);
        }

        // findAllAbilityHotLoad is expected to skip the "0" row, which leaves the two Pay classes.
        assertEquals(Set.of("com.example.Pay", "com.example.PayLater"), keys(abilityHotLoadService.findAllAbilityHotLoad(),
                AbilityHotLoad::getAbilityClassName));
        assertEquals("com.example.Pay", abilityHotLoadService.findByAbilityClassName("com.example.Pay").getAbilityClassName());
        // The lookup by class name also skips the "0" row and returns null rather than throwing.
        assertNull(abilityHotLoadService.findByAbilityClassName("com.example.Refund"));
    }
}
