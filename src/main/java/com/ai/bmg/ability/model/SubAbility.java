/*
 * Persists a parent-child link between two abilities as plain id columns, with no entity relation
 * or cascade; SubAbilityRepository queries it from either side.
 */
package com.ai.bmg.ability.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * Links an ability to one of its sub-abilities.
 */
@Entity
@Getter
@Setter
public class SubAbility {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Long abilityId;

    private Long subAbilityId;
}
