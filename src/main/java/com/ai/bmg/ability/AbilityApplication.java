package com.ai.bmg.ability;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the ability-management service layer: its services, repositories and entities.
 */
@SpringBootApplication
public class AbilityApplication {

    public static void main(String[] args) {
        SpringApplication.run(AbilityApplication.class, args);
    }
}
