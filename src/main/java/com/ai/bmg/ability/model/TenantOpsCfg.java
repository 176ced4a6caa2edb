/*
 * Persists a tenant ops configuration; the custom repositories read it as maps and filter it by
 * its three ids, api type, code and version.
 */
package com.ai.bmg.ability.model;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * 租户运营能力配置: which ops ability (code and version) a tenant, ability and scenario use.
 */
@Entity
@Getter
@Setter
public class TenantOpsCfg {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long tenantOpsCfgId;

    private String opsAbiCode;

    /**
     * A primitive int: a new config holds 0 until set, and ConditionalQuery never leaves its
     * condition out.
     */
    private int apiType;

    private String opsAbiVersion;

    private Long abilityId;

    private String abilityCode;

    private Long tenantId;

    private String tenantCode;

    private Long scenarioId;

    private String scenarioCode;

    private Timestamp createDate;

    private Timestamp doneDate;

    private String dataStatus;
}
