package com.ai.bmg.ability.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * 能力热加载: the implementation class of an ability to load at run time.
 */
@Entity
@Getter
@Setter
public class AbilityHotLoad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String abilityClassName;

    private String dataStatus;
}
