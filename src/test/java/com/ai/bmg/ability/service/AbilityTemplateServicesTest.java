/*
 * Tests AbilityTemplateService, which saves templates directly or copies them from abilities, and
 * AbilityTemplateQueryService, which adds, finds and deletes them. Templates are built with
 * template and abilities with ServiceTestBase.ability, and codes are compared as sets through
 * keys. The copying test expects an ability's name, description and process XML to carry over to
 * the template stored under its code. The search test covers name fragments, a search text
 * combined with a flow type, and null results when nothing matches.
 */
package com.ai.bmg.ability.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.model.AbilityTemplate;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AbilityTemplateServicesTest extends ServiceTestBase {

    @Autowired
    private AbilityTemplateService abilityTemplateService;
    @Autowired
    private AbilityTemplateQueryService abilityTemplateQueryService;

    /**
     * Builds an unsaved template. Its flow type is a string, while Ability takes a number for its
     * flow type.
     */
    private static AbilityTemplate template(String name, String code, String flowType) {
        AbilityTemplate template = new AbilityTemplate();
        template.setName(name);
        template.setCode(code);
        template.setFlowType(flowType);
        return template;
    }

    @Test
    void savesTemplates() throws Exception {
        Long plainId = abilityTemplateService.saveAbilityTemplate(template("Plain", "PLAIN", null)).getAbilityTemplateId();
        Ability pay = ability("Pay", "PAY", null);
        pay.setDescription("takes a payment");
        pay.setProcessXml("<process/>");
        // An Ability is passed here rather than a template. The service is expected to store a
        // template under the same code, with the same name, description and process XML.
        abilityTemplateService.saveAbilityTemplate(pay);
        abilityTemplateService.saveBatchAbility(List.of(template("One", "ONE", null), template("Two", "TWO", null)));
        // Abilities are passed again, this time in a batch, and each becomes a template with its
        // own code.
        abilityTemplateService.saveBatchAbilityByAbility(List.of(ability("Refund", "REFUND", null), ability("Void", "VOID", null)));
        // Only PLAIN is deleted, so the five other codes are expected to remain.
        abilityTemplateService.deleteAbilityTemplate(plainId);

        AbilityTemplate copied = abilityTemplateQueryService.findAbilityTemplateByCode("PAY");
        assertEquals(List.of("Pay", "takes a payment", "<process/>"), List.of(copied.getName(), copied.getDescription(), copied.getProcessXml()));
        assertEquals(Set.of("PAY", "ONE", "TWO", "REFUND", "VOID"), keys(abilityTemplateQueryService.findAblityTemplates(), AbilityTemplate::getCode));
    }

    @Test
    void findsAndKeepsTemplates() throws Exception {
        // The stored template comes back with its generated id, which is used later for the lookup
        // by id and for the delete.
        Long createId = abilityTemplateQueryService.addAbilityTemplate(template("Order create", "ORD_CREATE", "1")).getAbilityTemplateId();
        abilityTemplateQueryService.addAbilityTemplate(template("Order cancel", "ORD_CANCEL", "2"));
        abilityTemplateQueryService.addAbilityTemplate(template("Pay", "PAY_ORDER", "1"));

        assertEquals("ORD_CREATE", abilityTemplateQueryService.findAbilityTemplateById(createId).getCode());
        assertEquals("ORD_CANCEL", abilityTemplateQueryService.findAbilityTemplateByName("Order cancel").getCode());
        assertEquals(Set.of("ORD_CREATE", "ORD_CANCEL"), keys(abilityTemplateQueryService.findByAbilityTemplateNameLike("Order"), AbilityTemplate::getCode));
        // A name fragment that matches nothing is expected to give null rather than an empty list.
        assertNull(abilityTemplateQueryService.findByAbilityTemplateNameLike("Nothing"));
        // "ORD" matches ORD_CREATE, ORD_CANCEL and PAY_ORDER by code, and flow type "1" then drops
        // ORD_CANCEL.
        assertEquals(Set.of("ORD_CREATE", "PAY_ORDER"), keys(abilityTemplateQueryService.findAbilityTemplateBySearchAndFlowType("ORD", "1"), AbilityTemplate::getCode));
        // A null flow type is expected not to filter, and "Order" matches only the two order
        // names.
        assertEquals(Set.of("ORD_CREATE", "ORD_CANCEL"), keys(abilityTemplateQueryService.findAbilityTemplateBySearchAndFlowType("Order", null), AbilityTemplate::getCode));

        // After delAbilityTemplateInfo, the lookup by code is expected to return null.
        abilityTemplateQueryService.delAbilityTemplateInfo(createId);
        assertNull(abilityTemplateQueryService.findAbilityTemplateByCode("ORD_CREATE"));
    }
}
