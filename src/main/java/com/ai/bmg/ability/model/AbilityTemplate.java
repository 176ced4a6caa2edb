/*
 * Persists a reusable process definition that the template searches find by name, code and flow
 * type.
 */
package com.ai.bmg.ability.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

import lombok.Getter;
import lombok.Setter;

/**
 * 能力模板.
 */
@Entity
@Getter
@Setter
public class AbilityTemplate {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long abilityTemplateId;

    private String code;

    private String name;

    private String description;

    @Lob
    private String processXml;

    /**
     * Held as a String here, while Ability.flowType is an Integer.
     */
    private String flowType;
}
