/*
 * Searches templates through ConditionalQuery, binding every search text as a contains pattern.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.AbilityTemplate;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository
public class AbilityTemplateRepositoryCustomImpl implements AbilityTemplateRepositoryCustom {

    private static final String TEMPLATES = "select t from AbilityTemplate t";

    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public List<AbilityTemplate> findByNameLike(String name) {
        // A null or empty name adds no condition, so every template comes back.
        return new ConditionalQuery(TEMPLATES).contains("t.name like ?", name).list(entityManager, "");
    }

    @Override
    public List<AbilityTemplate> findBySearchAndFlowType(String search, String flowType) {
        // One search fills both placeholders, e.g. "pay" binds "%pay%" twice, so a template
        // matches on either name or code.
        return new ConditionalQuery(TEMPLATES).contains("(t.name like ? or t.code like ?)", search)
                .and("t.flowType = ?", flowType).list(entityManager, "");
    }
}
