package com.ai.bmg.ability.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * 能力运行管理: how an ability, named by its code, runs for a tenant and scenario.
 */
@Entity
@Getter
@Setter
public class AbilityRunControl {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String tenantCode;

    private String scenarioCode;

    private String abilityCode;

    private String status;

    private String dataStatus;
}
