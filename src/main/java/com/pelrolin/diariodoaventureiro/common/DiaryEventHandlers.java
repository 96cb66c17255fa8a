/*
 * Connects NeoForge events to the DiaryService of the running singleplayer server. The server
 * lifecycle events create the service, shut it down, and finally drop it while clearing the
 * gameplay flag; each post-tick advances it. Events that concern one player go through
 * ownerService, so only the world owner's actions reach the service. Damage, death, teleport and
 * arrow impact or removal instead fetch the service directly and check ownership themselves or
 * through the service. Several handlers subscribe at lowest priority and so run after listeners of
 * higher priority.
 */
package com.pelrolin.diariodoaventureiro.common;

import com.pelrolin.diariodoaventureiro.DiarioDoAventureiro;

import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Registered only on the client distribution, so these handlers react to the integrated server
 * running inside the client.
 */
@EventBusSubscriber(modid = DiarioDoAventureiro.MOD_ID, value = Dist.CLIENT)
public final class DiaryEventHandlers {
    private DiaryEventHandlers() {
    }

    @SubscribeEvent
    static void onServerStarted(ServerStartedEvent event) {
        DiaryServices.start(event.getServer());
    }

    @SubscribeEvent
    static void onServerStopping(ServerStoppingEvent event) {
        DiaryServices.stop(event.getServer());
    }

    @SubscribeEvent
    static void onServerStopped(ServerStoppedEvent event) {
        // Runs after stopping: removes any service still mapped to this server and marks gameplay
        // as inactive.
        DiaryServices.discard(event.getServer());
        ClientSessionActivity.setActiveGameplay(false);
    }

    @SubscribeEvent
    static void onServerTick(ServerTickEvent.Post event) {
        // Uses the post phase of each server tick; servers without a service, such as
        // non-singleplayer ones, are skipped.
        DiaryServices.get(event.getServer()).ifPresent(DiaryService::tick);
    }

    @SubscribeEvent
    static void onRegisterCommands(RegisterCommandsEvent event) {
        // Debug commands are added only when the environment is not production.
        if (DiaryCommandVisibility.shouldRegister(FMLEnvironment.isProduction())) {
            DiaryCommands.register(event.getDispatcher());
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    static void onBlockBreak(BreakBlockEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player
                && event.getLevel() instanceof ServerLevel level) {
            // The block is queued with its level and position rather than counted immediately.
            ownerService(player).ifPresent(service -> service.queueBlockBreak(
                    level,
                    event.getPos(),
                    event.getState().getBlock()));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        ownerService(player).ifPresent(service -> {
            // A multi-place, such as a block that fills several positions, queues one placement
            // per replaced snapshot, using the block that is now at each position.
            if (event instanceof BlockEvent.EntityMultiPlaceEvent multiPlaceEvent) {
                for (BlockSnapshot snapshot : multiPlaceEvent.getReplacedBlockSnapshots()) {
                    service.queueBlockPlacement(
                            level,
                            snapshot.getPos(),
                            snapshot.getCurrentState().getBlock());
                }
            } else {
                service.queueBlockPlacement(
                        level,
                        event.getPos(),
                        event.getPlacedBlock().getBlock());
            }
        });
    }

    @SubscribeEvent
    static void onItemPickup(ItemEntityPickupEvent.Post event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            // Passes the item entity's UUID together with the stack counts before and after the
            // pickup; the service works out from these what was collected.
            ownerService(player).ifPresent(service -> service.recordPickup(
                    event.getItemEntity().getUUID(),
                    event.getOriginalStack().getCount(),
                    event.getCurrentStack().getCount()));
        }
    }

    @SubscribeEvent
    static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Counts the size of the crafted result stack, so one craft of four items adds 4.
            ownerService(player).ifPresent(service ->
                    service.addItemsCrafted(event.getCrafting().getCount()));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    static void onExperienceChange(PlayerXpEvent.XpChange event) {
        // Only positive XP changes are recorded; zero and negative changes are ignored.
        if (event.getAmount() > 0 && event.getEntity() instanceof ServerPlayer player) {
            ownerService(player).ifPresent(service ->
                    service.addExperiencePoints(event.getAmount()));
        }
    }

    @SubscribeEvent
    static void onLivingDamage(LivingDamageEvent.Post event) {
        if (event.getEntity().level() instanceof ServerLevel level) {
            DiaryServices.get(level.getServer()).ifPresent(service -> {
                float damage = event.getInflictedDamage();
                Entity responsible = event.getSource().getEntity();
                // The two checks are independent, so one damage event can add to both the caused
                // and the received totals.
                if (service.isDamageCausedByOwner(responsible, event.getEntity())) {
                    service.recordDamageCaused(damage, event.getEntity());
                }
                if (event.getEntity() instanceof ServerPlayer player
                        && service.isOwner(player)) {
                    service.addDamageReceived(damage);
                }
            });
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().level() instanceof ServerLevel level) {
            DiaryServices.get(level.getServer()).ifPresent(service -> {
                LivingEntity deadEntity = event.getEntity();
                // A death is queued when the owner dies, or when a Mob dies with the owner as the
                // source entity; both flags are passed so the service can tell the cases apart.
                boolean playerDeath = deadEntity instanceof ServerPlayer player
                        && service.isOwner(player);
                boolean defeatedByPlayer = event.getEntity() instanceof Mob
                        && event.getSource().getEntity() instanceof ServerPlayer player
                        && service.isOwner(player);
                if (playerDeath || defeatedByPlayer) {
                    service.queueDeath(event.getEntity(), playerDeath, defeatedByPlayer);
                }
            });
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    static void onTeleport(EntityTeleportEvent event) {
        if (event.getEntity().level() instanceof ServerLevel level) {
            // Any entity's teleport resets its movement tracking, with the previous and target Y
            // passed along.
            DiaryServices.get(level.getServer()).ifPresent(service ->
                    service.resetMovementFor(
                            event.getEntity(),
                            event.getPrevY(),
                            event.getTargetY()));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    static void onArrowJoin(EntityJoinLevelEvent event) {
        // Only freshly spawned arrows whose owner is the world owner are registered; arrows
        // reloaded from disk are skipped.
        if (!event.loadedFromDisk()
                && event.getLevel() instanceof ServerLevel
                && event.getEntity() instanceof AbstractArrow arrow
                && arrow.getOwner() instanceof ServerPlayer shooter) {
            ownerService(shooter).ifPresent(service -> service.registerArrow(arrow, shooter));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    static void onProjectileImpact(ProjectileImpactEvent event) {
        if (event.getProjectile() instanceof AbstractArrow arrow
                && arrow.level() instanceof ServerLevel level) {
            DiaryServices.get(level.getServer()).ifPresent(service -> {
                HitResult hitResult = event.getRayTraceResult();
                // An arrow that hits an entity has its impact recorded; a hit of any other kind
                // drops its tracking.
                if (hitResult instanceof EntityHitResult entityHitResult) {
                    service.recordArrowImpact(arrow, entityHitResult);
                } else {
                    service.forgetArrow(arrow);
                }
            });
        }
    }

    @SubscribeEvent
    static void onArrowLeave(EntityLeaveLevelEvent event) {
        // Tracking also ends whenever an arrow leaves a server level for any reason.
        if (event.getEntity() instanceof AbstractArrow arrow
                && event.getLevel() instanceof ServerLevel level) {
            DiaryServices.get(level.getServer()).ifPresent(service ->
                    service.forgetArrow(arrow));
        }
    }

    @SubscribeEvent
    static void onDimensionChanged(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Dimension changes and respawns reset the owner's movement tracking through the
            // overload that takes only the player.
            ownerService(player).ifPresent(service -> service.resetMovementFor(player));
        }
    }

    @SubscribeEvent
    static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ownerService(player).ifPresent(service -> service.resetMovementFor(player));
        }
    }

    /**
     * Empty for a non-singleplayer server or a player who is not the owner.
     */
    private static Optional<DiaryService> ownerService(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        return DiaryServices.get(server)
                .filter(service -> service.isOwner(player));
    }
}
