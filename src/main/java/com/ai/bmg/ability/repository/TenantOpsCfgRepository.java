/*
 * Loads one config by id; findByTenantOpsCfgId returns null when none matches.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.TenantOpsCfg;

import org.springframework.data.repository.CrudRepository;

public interface TenantOpsCfgRepository extends CrudRepository<TenantOpsCfg, Long> {

    TenantOpsCfg findByTenantOpsCfgId(Long tenantOpsCfgId);
}
