// Stand-in for Minecraft's Entity: position, rotation, name, riding, components and save data of a thing in a level.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final Codec<List<Double>> DOUBLES = Codec.DOUBLE.listOf();
    private static final Codec<List<Float>> FLOATS = Codec.FLOAT.listOf();

    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private UUID uuid = UUID.randomUUID();
    private Component customName;
    private boolean removed, onGround = true;
    public int tickCount;
    private int remainingFireTicks;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    protected final RandomSource random = RandomSource.create();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public RandomSource getRandom() {
        return random;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = this.yRotO = yRot;
        this.xRot = this.xRotO = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public EntityDimensions getDimensions() {
        return type.getDimensions();
    }

    public float getBbWidth() {
        return getDimensions().width();
    }

    public float getBbHeight() {
        return getDimensions().height();
    }

    public AABB getBoundingBox() {
        float w = getBbWidth() / 2;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + getBbHeight() * 0.85, z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean startRiding(Entity mount) {
        if (vehicle != null || mount == this) return false;
        vehicle = mount;
        mount.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public void discard() {
        removed = true;
        stopRiding();
        for (Entity p : getPassengers()) p.stopRiding();
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> void setComponent(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    /** A player's click on this entity; mobs answer in their subclasses. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /**
     * This stub only counts ticks and burns down fire; Minecraft's tick also deals fire damage and
     * handles water, lava and portals.
     */
    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    /** Saves with the game's key names; subclasses add theirs in addAdditionalSaveData. */
    public void saveWithoutId(ValueOutput out) {
        out.store("Pos", DOUBLES, List.of(x, y, z));
        out.store("Motion", DOUBLES, List.of(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        out.store("Rotation", FLOATS, List.of(yRot, xRot));
        // This stub saves the UUID as a string; Minecraft saves it as an array of four ints.
        out.store("UUID", Codec.STRING, uuid.toString());
        // This stub saves Fire as an int; Minecraft saves it as a short.
        out.putInt("Fire", remainingFireTicks);
        out.putBoolean("OnGround", onGround);
        // This stub saves only the plain text; Minecraft saves the full text component.
        if (customName != null) out.putString("CustomName", customName.getString());
        addAdditionalSaveData(out);
    }

    public void load(ValueInput in) {
        in.read("Pos", DOUBLES).ifPresent(p -> setPos(p.get(0), p.get(1), p.get(2)));
        in.read("Motion", DOUBLES).ifPresent(m -> setDeltaMovement(m.get(0), m.get(1), m.get(2)));
        in.read("Rotation", FLOATS).ifPresent(r -> snapTo(x, y, z, r.get(0), r.get(1)));
        in.read("UUID", Codec.STRING).ifPresent(u -> uuid = UUID.fromString(u));
        remainingFireTicks = in.getIntOr("Fire", 0);
        onGround = in.getBooleanOr("OnGround", true);
        in.read("CustomName", Codec.STRING).ifPresent(n -> customName = Component.literal(n));
        readAdditionalSaveData(in);
    }

    protected void addAdditionalSaveData(ValueOutput out) {}

    protected void readAdditionalSaveData(ValueInput in) {}

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "' " + String.format("%.1f, %.1f, %.1f", x, y, z) + "]";
    }
}
