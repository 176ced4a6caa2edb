/*
 * Looks templates up by exact code or name; each finder returns an empty Optional when no template
 * matches.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.AbilityTemplate;

import java.util.Optional;

import org.springframework.data.repository.CrudRepository;

public interface AbilityTemplateRepository extends CrudRepository<AbilityTemplate, Long> {

    Optional<AbilityTemplate> findByCode(String code);

    Optional<AbilityTemplate> findByName(String name);
}
