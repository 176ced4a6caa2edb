package com.ai.bmg.ability.service;

import com.ai.bmg.ability.model.Ability;

import java.util.Collection;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Starts AbilityApplication on H2 once for all service tests and empties every table before each
 * test; each service call then runs in its own transaction, as in the program.
 */
@SpringBootTest
abstract class ServiceTestBase {

    @Autowired
    JdbcTemplate jdbcTemplate;

    @BeforeEach
    void emptyTables() {
        for (String table : new String[] {"ability_content", "activity", "ability", "ability_catalog", "ability_hot_load",
                "ability_run_control", "ability_template", "ability_used_service", "sub_ability", "tenant_ops_cfg"}) {
            jdbcTemplate.update("delete from " + table);
        }
    }

    static Ability ability(String name, String code, Ability.Status status) {
        Ability ability = new Ability();
        ability.setName(name);
        ability.setCode(code);
        ability.setStatus(status);
        return ability;
    }

    static <T, K> Set<K> keys(Collection<T> rows, Function<T, K> key) {
        return rows.stream().map(key).collect(Collectors.toSet());
    }
}
