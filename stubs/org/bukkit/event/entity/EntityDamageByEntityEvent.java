// Stand-in for the Minecraft server (stubs/, not the real API): one entity hurts another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageByEntityEvent extends Event {
    private final Entity entity;
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity entity, Entity damager) {
        this.entity = entity;
        this.damager = damager;
    }

    public Entity getEntity() {
        return entity;
    }

    public Entity getDamager() {
        return damager;
    }
}
