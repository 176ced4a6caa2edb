/*
 * Tests AbilityService writes and AbilityQueryService reads of abilities, their contents and
 * activities, and the rows linked to them. Fixtures are saved through the services, or through
 * repositories and JdbcTemplate for linked tables. Results are compared as a sorted code list when
 * only membership matters, or in the returned order when the query sorts by done date. Several
 * tests save rows with data status "0" or Inactive status to check that a query leaves them out.
 * The report queries return maps from column names to values, and these are compared as whole
 * maps.
 */
package com.ai.bmg.ability.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ai.abc.exception.BusinessObjectNotFoundException;
import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.model.AbilityContent;
import com.ai.bmg.ability.model.AbilityUsedService;
import com.ai.bmg.ability.model.Activity;
import com.ai.bmg.ability.model.TenantOpsCfg;
import com.ai.bmg.ability.repository.AbilityUsedServiceRepository;
import com.ai.bmg.ability.repository.TenantOpsCfgRepository;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AbilityServicesTest extends ServiceTestBase {

    /**
     * A probe with only the status set, passed where a query takes an Ability to filter by status.
     * Its name and code stay null.
     */
    private static final Ability RELEASE = ability(null, null, Ability.Status.Release);

    @Autowired
    private AbilityService abilityService;
    @Autowired
    private AbilityQueryService abilityQueryService;
    @Autowired
    private AbilityUsedServiceRepository abilityUsedServiceRepository;
    @Autowired
    private TenantOpsCfgRepository tenantOpsCfgRepository;
    @Autowired
    private EntityManager entityManager;

    /**
     * Saves an ability whose name and code are both code. The create date is set equal to the done
     * date, so a query on either date sees the same value.
     */
    private Ability save(String code, Ability.Status status, String dataStatus, String doneDate) throws Exception {
        Ability ability = ability(code, code, status);
        ability.setDataStatus(dataStatus);
        ability.setDoneDate(Timestamp.valueOf(doneDate));
        ability.setCreateDate(ability.getDoneDate());
        return abilityService.saveAbility(ability);
    }

    /** The codes in the order given. */
    private static List<String> ordered(List<Ability> abilities) {
        return abilities.stream().map(Ability::getCode).collect(Collectors.toList());
    }

    /**
     * Sorts the codes so that a query with no set row order can be compared with a fixed list.
     * Unlike keys, this keeps duplicates.
     */
    private static List<String> codes(List<Ability> abilities) {
        return ordered(abilities).stream().sorted().collect(Collectors.toList());
    }

    @Test
    void keepsAbilities() throws Exception {
        abilityService.createAbility("Pay", "PAY", "takes a payment");
        // Nothing from createAbility is used, so the stored ability is read back by code to get
        // its generated id.
        Ability created = abilityService.getAbilityByAbilityCode("PAY");
        assertEquals("takes a payment", abilityService.getAbilityByAbilityId(created.getAbilityId()).getDescription());
        abilityService.saveBatchAbility(List.of(ability("A", "A", null), ability("B", "B", null)));
        // C is saved and deleted straight away, and PAY is deleted next, which leaves only the
        // batch-saved A and B.
        abilityService.deleteAbility(abilityService.saveAbility(ability("C", "C", null)).getAbilityId());
        abilityService.deleteAbility(created.getAbilityId());
        assertEquals(List.of("A", "B"), codes(abilityQueryService.findAll()));
    }

    @Test
    void deletesOnlyTheNamedContentOrActivity() throws Exception {
        Ability ability = ability("Pay", "PAY", null);
        // Two contents and two activities are attached before the first save, so saving the
        // ability is expected to store them and assign their ids.
        ability.getAbilityContents().addAll(List.of(new AbilityContent(), new AbilityContent()));
        ability.getActivities().addAll(List.of(new Activity(), new Activity()));
        ability = abilityService.saveAbility(ability);
        Long content1 = ability.getAbilityContents().get(0).getAbilityContentId();
        Long content2 = ability.getAbilityContents().get(1).getAbilityContentId();
        Long activity1 = ability.getActivities().get(0).getActivityId();
        Long activity2 = ability.getActivities().get(1).getActivityId();

        // The first content and the second activity are removed through the owning ability's id.
        // The EntityManager checks below confirm that exactly those two rows are gone and that
        // their siblings remain.
        abilityService.deleteAbilityContent(ability.getAbilityId(), content1);
        abilityService.deleteActivity(ability.getAbilityId(), activity2);
        assertNull(entityManager.find(AbilityContent.class, content1));
        assertNotNull(entityManager.find(AbilityContent.class, content2));
        assertNotNull(entityManager.find(Activity.class, activity1));
        assertNull(entityManager.find(Activity.class, activity2));
        // An owner id of -1 matches no ability, so both deletes are expected to fail with
        // BusinessObjectNotFoundException.
        assertThrows(BusinessObjectNotFoundException.class, () -> abilityService.deleteAbilityContent(-1L, content2));
        assertThrows(BusinessObjectNotFoundException.class, () -> abilityService.deleteActivity(-1L, activity1));
    }

    @Test
    void looksAbilitiesUp() throws Exception {
        // By done date C is newest, then B, then A, then D. C has data status "0", so B leads
        // among the "1" rows.
        Ability a = save("A", Ability.Status.Release, "1", "2026-03-02 00:00:00");
        Ability b = save("B", Ability.Status.Inactive, "1", "2026-03-03 00:00:00");
        Ability c = save("C", Ability.Status.Release, "0", "2026-03-04 00:00:00");
        save("D", Ability.Status.Release, "1", "2026-03-01 00:00:00");
        // A and C are marked Local and saved again in a batch, so the source queries below see
        // only those two as Local.
        a.setSource(Ability.Source.Local);
        c.setSource(Ability.Source.Local);
        abilityService.saveBatchAbility(List.of(a, c));

        assertEquals("A", abilityQueryService.findAbility(a.getAbilityId()).getCode());
        // C has data status "0", so asking for it with "1" is expected to give null.
        assertNull(abilityQueryService.findAbilityByAbilityIdAndDataStatus(c.getAbilityId(), "1"));
        assertEquals(b.getAbilityId(), abilityQueryService.findAbilityByCode("B").getAbilityId());
        // A code with no ability, such as X, is skipped rather than causing a failure.
        assertEquals(List.of("A", "C"), codes(abilityQueryService.findByCodeIn(List.of("A", "C", "X"))));
        assertEquals(List.of("A", "B"), codes(abilityQueryService.findByAbilityIdIn(List.of(a.getAbilityId(), b.getAbilityId()))));
        // A null id list is expected to mean no id filter, so every Local ability comes back,
        // including C with data status "0".
        assertEquals(List.of("A", "C"), codes(abilityQueryService.findByAbilityIdInAndSource(null, Ability.Source.Local)));
        // With ids given, B is dropped for not being Local and C is dropped for not being listed.
        assertEquals(List.of("A"), codes(abilityQueryService.findByAbilityIdInAndSource(List.of(a.getAbilityId(), b.getAbilityId()), Ability.Source.Local)));
        // findAll counts all four abilities, whatever their data status.
        assertEquals(4, abilityQueryService.findAll().size());
        assertEquals(List.of("A", "B", "D"), codes(abilityQueryService.findByDataStatus("1")));
        // Order matters here: among the data status "1" rows, B has the latest done date, then A,
        // then D.
        assertEquals(List.of("B", "A", "D"), ordered(abilityQueryService.findByDataStatusOrderByDoneDateDesc("1")));
        // The Inactive B drops out of the previous order, which leaves A before D.
        assertEquals(List.of("A", "D"), ordered(abilityQueryService.findByStatusAndDataStatusOrderByDoneDateDesc(RELEASE, "1")));
        // The no-argument variant is expected to return the same Release rows with data status
        // "1", A and D.
        assertEquals(List.of("A", "D"), codes(abilityQueryService.findByDataStatusAndStatus()));
    }

    @Test
    void findsByDatesAndCounts() throws Exception {
        // A and C fall inside the start..end window and B falls after it. C is Inactive, so the
        // Release filters keep A alone.
        save("A", Ability.Status.Release, "1", "2026-03-02 00:00:00");
        save("B", Ability.Status.Release, "1", "2026-03-09 00:00:00");
        save("C", Ability.Status.Inactive, "1", "2026-03-03 00:00:00");
        Timestamp start = Timestamp.valueOf("2026-03-01 00:00:00");
        Timestamp end = Timestamp.valueOf("2026-03-05 00:00:00");

        assertEquals(List.of("A"), codes(abilityQueryService.findByDataStatusAndStatusAndCreateDateBetween("1", RELEASE, start, end)));
        assertEquals(List.of("A"), codes(abilityQueryService.findByDataStatusAndStatusAndDoneDateBetween("1", RELEASE, start, end)));
        // count includes rows of any status, three here, while the window count gives two, for A
        // and C.
        assertEquals(3L, abilityQueryService.count());
        assertEquals(2L, abilityQueryService.countByCreateDateBetween(start, end));
    }

    @Test
    void searchesByNameAndCode() throws Exception {
        // Create and cancel share queue q1 but differ in flow type, status and the sub-process
        // flag. Pay has none of these, so each query below can single out one of the three.
        Ability create = ability("Order create", "ORD_CREATE", Ability.Status.Release);
        create.setQueueId("q1");
        create.setFlowType(1);
        Ability cancel = ability("Order cancel", "ORD_CANCEL", Ability.Status.Inactive);
        cancel.setQueueId("q1");
        cancel.setFlowType(2);
        cancel.setIsSubProcess("1");
        Ability pay = ability("Pay", "PAY", null);
        abilityService.saveBatchAbility(List.of(create, cancel, pay));
        List<Long> createAndPay = List.of(create.getAbilityId(), pay.getAbilityId());
        // An Ability with a null status, passed to the status-taking queries below so that status
        // is not filtered. Pay, which has no status, and the Inactive cancel are both found
        // through it.
        Ability anyStatus = ability(null, null, null);

        // The name fragment and the code fragment must both match: "Order" fits both order
        // abilities, but "CANCEL" fits only one.
        assertEquals(List.of("ORD_CANCEL"), codes(abilityQueryService.findByNameLikeAndCodeLike("Order", "CANCEL")));
        // A null code fragment is expected not to filter. The id list keeps create and pay, and
        // only create has Order in its name.
        assertEquals(List.of("ORD_CREATE"), codes(abilityQueryService.findByNameLikeAndCodeLikeAndAbilityIdsIn("Order", null, createAndPay)));
        // The NotIn variant excludes create and pay, which leaves cancel. An empty code fragment
        // acts as no filter.
        assertEquals(List.of("ORD_CANCEL"), codes(abilityQueryService.findByNameLikeAndCodeLikeAndAbilityIdsNotIn("Order", "", createAndPay)));
        // A null name and a null id list leave only the code fragment and the Release status.
        // Cancel is Inactive and pay has no status, so only create matches.
        assertEquals(List.of("ORD_CREATE"), codes(abilityQueryService.findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn(null, "ORD", RELEASE, null)));
        // A single search text is matched against name or code, and within create and pay only Pay
        // fits.
        assertEquals(List.of("PAY"), codes(abilityQueryService.findByNameLikeOrCodeLikeAndStatusAndAbilityIdsIn("Pay", anyStatus, createAndPay)));
        // With no id list, CANCEL matches only the code of cancel.
        assertEquals(List.of("ORD_CANCEL"), codes(abilityQueryService.findByNameLikeOrCodeLikeAndStatusAndAbilityIdsIn("CANCEL", anyStatus, null)));
        // Cancel is the only Inactive ability, so with null search text the other two come back,
        // pay included even though its status is null.
        assertEquals(List.of("ORD_CREATE", "PAY"), codes(abilityQueryService.findByNameLikeOrCodeLikeAndStatusNotInactive(null, null)));
        // Queue q1, the ORD code fragment and flow type 2 together single out cancel.
        assertEquals(List.of("ORD_CANCEL"), codes(abilityQueryService.findByQueueIdAndCodeLikeAndFlowType("q1", "ORD", 2)));
        // Statuses are passed as numbers, and 0 and 1 together admit both order abilities. The
        // final "1" keeps cancel, the only ability whose sub-process flag is "1".
        assertEquals(List.of("ORD_CANCEL"), codes(abilityQueryService.findByNameLikeOrCodeLikeAndStatusInAndAbilityIdInAndQueueIdIsAndFlowTypeIs(
                "Order", List.of(0, 1), null, "q1", null, "1")));
        // Status 0 with flow type 1, within create and pay, picks create. Pay has no queue.
        assertEquals(List.of("ORD_CREATE"), codes(abilityQueryService.findByNameLikeOrCodeLikeAndStatusInAndAbilityIdInAndQueueIdIsAndFlowTypeIs(
                "ORD", List.of(0), createAndPay, "q1", 1, null)));
    }

    @Test
    void countsValidAbilitiesPerPeriod() throws Exception {
        // A and B fall on the same day and C on a day in an earlier year and month. D is on A's
        // day but has data status "0". So A's day is expected to count two and C's day one.
        save("A", null, "1", "2026-03-05 10:00:00");
        save("B", null, "1", "2026-03-05 23:30:00");
        save("C", null, "1", "2025-07-01 08:00:00");
        save("D", null, "0", "2026-03-05 11:00:00");

        // Rows come back oldest period first, each as a map of year, month, day and a Long count.
        // D is not counted.
        Map<String, Object> march5 = Map.of("year", 2026, "month", 3, "day", 5, "count", 2L);
        assertEquals(List.of(Map.of("year", 2025, "month", 7, "day", 1, "count", 1L), march5), abilityQueryService.findByDayAndDataStatus());
        // The SQL variant takes one day as text and returns only that day.
        assertEquals(List.of(march5), abilityQueryService.findByDayAndDataStatusBySql("2026-03-05"));
        // The month and year groupings drop the smaller keys but keep the same counts, since each
        // period holds only one day's rows.
        assertEquals(List.of(Map.of("year", 2025, "month", 7, "count", 1L), Map.of("year", 2026, "month", 3, "count", 2L)),
                abilityQueryService.findByMonthAndDataStatusBySql());
        assertEquals(List.of(Map.of("year", 2025, "count", 1L), Map.of("year", 2026, "count", 2L)),
                abilityQueryService.findByYearAndDataStatusBySql());
    }

    @Test
    void looksUpUsersOfAServiceAndAbilityInfo() throws Exception {
        // The catalog row is inserted with plain SQL so that pay can point at catalog 7 and the
        // info query can return its name.
        jdbcTemplate.update("insert into ability_catalog (catalog_id, catalog_name) values (?, ?)", 7L, "Core");
        Ability pay = ability("Pay", "PAY", Ability.Status.Inactive);
        pay.setCatalogId(7L);
        pay.setSource(Ability.Source.Local);
        pay.setDescription("takes a payment");
        pay.setVersion("1.0");
        Long payId = abilityService.saveAbility(pay).getAbilityId();
        // Refund is saved with no name and no catalog, so the queries below show how missing
        // values come back.
        Long refundId = abilityService.saveAbility(ability(null, "REFUND", null)).getAbilityId();
        // Each pair links an ability to a domain service: pay to 9, and refund to 9 and 8.
        for (Long[] link : new Long[][] {{payId, 9L}, {refundId, 9L}, {refundId, 8L}}) {
            AbilityUsedService used = new AbilityUsedService();
            used.setAbilityId(link[0]);
            used.setDomainServiceId(link[1]);
            abilityUsedServiceRepository.save(used);
        }

        // Both abilities use service 9. Refund's missing name is expected back as an empty string,
        // and a null there would make toMap throw.
        assertEquals(Map.of(payId, "Pay", refundId, ""), abilityQueryService.findAbilityUsedByDomainServiceId(9L).stream()
                .collect(Collectors.toMap(Ability::getAbilityId, Ability::getName)));
        Map<Object, Map> info = abilityQueryService.findAbilityInfoByIdIn(List.of(payId, refundId)).stream()
                .collect(Collectors.toMap(row -> row.get("abilityCode"), row -> row));
        // The info row carries the catalog joined through its id. Status and source appear as
        // numbers: 1 for Inactive and 0 for Local.
        assertEquals(Map.of("catalogId", 7L, "catalogName", "Core", "abilityId", payId, "abilityCode", "PAY", "abilityName", "Pay",
                "abilityDesc", "takes a payment", "abilityStatus", 1, "abilitySource", 0, "abilityVersion", "1.0"), info.get("PAY"));
        // Refund has no catalog, so its catalog id and name are expected as empty strings rather
        // than nulls.
        assertEquals(List.of("", ""), List.of(info.get("REFUND").get("catalogId"), info.get("REFUND").get("catalogName")));
    }

    private void saveOpsCfg(Long tenantId, Long abilityId, Long scenarioId, String dataStatus) {
        TenantOpsCfg cfg = new TenantOpsCfg();
        cfg.setTenantId(tenantId);
        cfg.setAbilityId(abilityId);
        cfg.setScenarioId(scenarioId);
        cfg.setDataStatus(dataStatus);
        tenantOpsCfgRepository.save(cfg);
    }

    @Test
    void findsAbilitiesThroughActivitiesAndOpsConfigs() throws Exception {
        Ability pay = ability("Pay", "PAY", null);
        Activity check = new Activity();
        check.setCode("CHECK");
        // The activity is attached before the save, so it is stored with pay and can be found
        // through its code.
        pay.getActivities().add(check);
        Long payId = abilityService.saveAbility(pay).getAbilityId();
        Long refundId = abilityService.saveAbility(ability("Refund", "REFUND", null)).getAbilityId();
        // Pay gets two configs under tenant 1 and scenario 5, one of them with data status "0".
        // Refund gets one config under tenant 2 and scenario 6.
        saveOpsCfg(1L, payId, 5L, "1");
        saveOpsCfg(1L, payId, 5L, "0");
        saveOpsCfg(2L, refundId, 6L, "1");

        // Only pay has an activity coded CHECK.
        assertEquals(List.of(Map.of("abilityId", payId, "abilityCode", "PAY", "abilityName", "Pay")),
                abilityQueryService.findExtImplByActivityCodeBySql("CHECK"));
        // Pay is expected once for scenario 5, even though two configs name it; only one of them
        // has data status "1".
        assertEquals(List.of(Map.of("abilityId", payId, "abilityCode", "PAY", "abilityName", "Pay")),
                abilityQueryService.findabilityInfoByScenario(5L));
        // Tenant 1 with pay matches two configs, but only the one with data status "1" is
        // returned.
        assertEquals(1, abilityQueryService.getOpsCfgsByCondition(1L, payId, null).size());
        // With null filters, the two data status "1" configs from both tenants come back.
        assertEquals(2, abilityQueryService.getOpsCfgsByCondition(null, null, null).size());
    }
}
