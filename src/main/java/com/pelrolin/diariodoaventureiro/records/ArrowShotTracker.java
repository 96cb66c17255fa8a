/*
 * Remembers where each projectile was launched so that its later hit can be measured as a
 * straight-line distance from that origin. register stores the origin under the projectile id.
 * consumeImpact removes that entry and returns an EligibleImpact only when the shooter, dimension,
 * target and coordinates all match. forget and clear drop entries without producing a result. The
 * backing map is insertion-ordered, capped and unsynchronized.
 */
package com.pelrolin.diariodoaventureiro.records;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public final class ArrowShotTracker {
    /**
     * Once this many shots are tracked, register evicts the oldest entry before it adds a new one.
     */
    public static final int MAX_ACTIVE_SHOTS = 4_096;
    private final LinkedHashMap<UUID, ShotOrigin> origins = new LinkedHashMap<>();

    public boolean register(
            UUID projectileId,
            UUID shooterId,
            double x,
            double y,
            double z,
            String dimensionId,
            String projectileType) {
        // This rejects nulls, non-finite coordinates, text that is blank or longer than 256
        // characters, and ids that are already registered, so a duplicate never resets an existing
        // origin.
        if (projectileId == null || shooterId == null || !finitePosition(x, y, z)
                || !validText(dimensionId) || !validText(projectileType) || origins.containsKey(projectileId)) return false;
        if (origins.size() >= MAX_ACTIVE_SHOTS) {
            // LinkedHashMap iterates in insertion order, so the first key is the oldest registered
            // shot.
            Iterator<UUID> iterator = origins.keySet().iterator();
            if (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
        origins.put(projectileId, new ShotOrigin(
                shooterId, x, y, z, dimensionId, projectileType));
        return true;
    }

    public Optional<EligibleImpact> consumeImpact(
            UUID projectileId,
            UUID expectedShooterId,
            double impactX,
            double impactY,
            double impactZ,
            String impactDimensionId,
            boolean validTarget,
            String targetType) {
        // The entry is removed before any check runs. A mismatched impact therefore still consumes
        // the shot, and a second impact for the same projectile returns empty.
        ShotOrigin origin = projectileId == null ? null : origins.remove(projectileId);
        if (origin == null || !origin.shooterId.equals(expectedShooterId) || !validTarget
                || !finitePosition(impactX, impactY, impactZ)
                || !origin.dimensionId.equals(impactDimensionId) || !validText(targetType)) return Optional.empty();
        double dx = impactX - origin.x;
        double dy = impactY - origin.y;
        double dz = impactZ - origin.z;
        // For example, an origin at (0,64,0) hit at (3,68,0) gives dx 3 and dy 4, so squared is 25
        // and the distance is 5. Very large finite coordinates can overflow to infinity, and the
        // isFinite check catches that.
        double squared = dx * dx + dy * dy + dz * dz;
        if (!Double.isFinite(squared) || squared < 0D) return Optional.empty();
        return Optional.of(new EligibleImpact(
                Math.sqrt(squared), origin.dimensionId, origin.projectileType, targetType));
    }

    public void forget(UUID projectileId) {
        if (projectileId != null) origins.remove(projectileId);
    }

    public void clear() {
        origins.clear();
    }

    int activeShotCount() {
        return origins.size();
    }

    private static boolean finitePosition(double x, double y, double z) {
        return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z);
    }

    private static boolean validText(String value) {
        return value != null && !value.isBlank() && value.length() <= 256;
    }

    private record ShotOrigin(
            UUID shooterId,
            double x,
            double y,
            double z,
            String dimensionId,
            String projectileType) {}

    public record EligibleImpact(
            double distance,
            String dimensionId,
            String projectileType,
            String targetType) {
        /**
         * Map.of throws on null values, but projectileType is checked in register and targetType
         * in consumeImpact, so both are non-blank here. The returned map is immutable.
         */
        public Map<String, String> metadata() {
            return Map.of("projectile", projectileType, "target", targetType);
        }
    }
}
