package com.ai.bmg.ability.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * A JPQL query built for the custom repositories: each condition is joined with "and", and each
 * "?" in it binds the next value. A condition whose values are all null or empty is left out.
 */
class ConditionalQuery {

    private final StringBuilder jpql;

    private final List<Object> values = new ArrayList<>();

    ConditionalQuery(String selectFrom) {
        this.jpql = new StringBuilder(selectFrom);
    }

    static boolean isEmpty(Object value) {
        return value == null || "".equals(value) || value instanceof Collection && ((Collection<?>) value).isEmpty();
    }

    ConditionalQuery and(String condition, Object... conditionValues) {
        if (conditionValues.length > 0 && Arrays.stream(conditionValues).allMatch(ConditionalQuery::isEmpty)) {
            return this;
        }
        for (Object value : conditionValues) {
            values.add(isEmpty(value) ? null : value);
            condition = condition.replaceFirst("\\?(?!\\d)", "?" + values.size());
        }
        jpql.append(jpql.indexOf(" where ") < 0 ? " where " : " and ").append(condition);
        return this;
    }

    /**
     * Adds the condition with every "?" bound to "%text%", so that a "like" means "contains".
     */
    ConditionalQuery contains(String condition, String text) {
        if (isEmpty(text)) {
            return this;
        }
        Object[] patterns = new Object[condition.split("\\?", -1).length - 1];
        Arrays.fill(patterns, "%" + text + "%");
        return and(condition, patterns);
    }

    List list(EntityManager entityManager, String tail) {
        Query query = entityManager.createQuery(jpql + tail);
        for (int i = 0; i < values.size(); i++) {
            query.setParameter(i + 1, values.get(i));
        }
        return query.getResultList();
    }
}
