package com.ai.bmg.ability.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToMany;

import lombok.Getter;
import lombok.Setter;

/**
 * 能力. status and source are stored as their ordinal; dataStatus is "1" for valid rows and "0"
 * for deleted ones.
 */
@Entity
@Getter
@Setter
public class Ability {

    public enum Status {
        Release, Inactive
    }

    public enum Source {
        Local
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long abilityId;

    private String name;

    private String code;

    private String description;

    private Status status;

    private Source source;

    private String dataStatus;

    private Date createDate;

    private Date doneDate;

    @Lob
    private String processXml;

    private String queueId;

    private Integer flowType;

    private String isSubProcess;

    private String version;

    private Long catalogId;

    /**
     * Removing a content from this list deletes its row when the ability is saved.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ability_id")
    private List<AbilityContent> abilityContents = new ArrayList<>();

    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ability_id")
    private List<Activity> activities = new ArrayList<>();
}
