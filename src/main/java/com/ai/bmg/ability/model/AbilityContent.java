/*
 * Persists an ability's content row, mapped through Ability's abilityContents list and its
 * ability_id join column, which cascades to it.
 */
package com.ai.bmg.ability.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * 能力内容, owned by its Ability.
 */
@Entity
@Getter
@Setter
public class AbilityContent {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long abilityContentId;
}
