// Bukkit API stand-in.
package org.bukkit.entity;

public interface Slime extends LivingEntity {
}
