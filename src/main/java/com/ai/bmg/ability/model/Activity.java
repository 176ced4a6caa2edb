/*
 * Persists an activity row, linked to its ability by the ability_id join column of Ability's
 * activities list.
 */
package com.ai.bmg.ability.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * 能力下的活动, owned by its Ability.
 */
@Entity
@Getter
@Setter
public class Activity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long activityId;

    /**
     * Matched exactly by findExtImplByActivityCode.
     */
    private String code;
}
