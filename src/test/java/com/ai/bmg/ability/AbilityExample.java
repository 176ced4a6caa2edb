/*
 * Runs the service layer end to end from a main method: it saves two abilities, then searches by
 * name and code text and prints each match.
 */
package com.ai.bmg.ability;

import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.service.AbilityQueryService;
import com.ai.bmg.ability.service.AbilityService;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Starts AbilityApplication, creates two abilities and finds them by name and code.
 */
public class AbilityExample {

    public static void main(String[] args) throws Exception {
        // Try-with-resources closes the context; the banner is off and logging is at warn, so the
        // printed lines stand out.
        try (ConfigurableApplicationContext context = SpringApplication.run(AbilityApplication.class,
                "--spring.main.banner-mode=off", "--logging.level.root=warn")) {
            AbilityService abilityService = context.getBean(AbilityService.class);
            abilityService.createAbility("Order create", "ORDER_CREATE", "creates an order");
            abilityService.createAbility("Order cancel", "ORDER_CANCEL", "cancels an order");
            // Both abilities contain Order in their name and ORDER in their code, so both are
            // printed.
            for (Ability ability : context.getBean(AbilityQueryService.class).findByNameLikeAndCodeLike("Order", "ORDER")) {
                System.out.println(ability.getAbilityId() + " " + ability.getCode() + " " + ability.getName()
                        + ": " + ability.getDescription());
            }
        }
    }
}
