package net.dorlalor.pennedin.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.dorlalor.pennedin.PenClientConfig;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.pen.PenStatus;

import org.joml.Matrix3x2fStack;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Floating, world-anchored status panel for the pen the player is looking at.
 *
 * <p>Two phases: {@link #onRenderLevel} runs after the level is drawn, where
 * the camera's view and projection matrices are available, and projects the
 * looked-at pen's anchor to GUI coordinates (gated by the client-side
 * {@code showFloatingPanel} setting); the layer then draws the panel at that
 * position.
 *
 * <ul>
 * <li>anchored just above the top of the looked-at pen's shape;</li>
 * <li>screen-relative size: the projected gap between the anchor and one
 * block above it yields pixels-per-block at that depth, scaled by a fixed
 * fraction and clamped;</li>
 * <li>the panel registers no input handlers.</li>
 * </ul>
 *
 * <p>Lines reuse {@link PenStatus#lines} plus the pen's stored XP and milk
 * lines.
 */
public final class PenInfoRenderer implements GuiLayer {
    /**
     * Panel scale per projected pixel-per-block, clamped to
     * [MIN_SCALE, MAX_SCALE] so it stays readable at range.
     */
    private static final float WORLD_SCALE = 0.0135F;
    private static final float MIN_SCALE = 0.6F;
    private static final float MAX_SCALE = 1.25F;

    /** Dark panel layout: translucent fill, faint border. */
    private static final int LINE_HEIGHT = 10;
    private static final int PAD_X = 4;
    private static final int PAD_Y = 3;
    private static final int PANEL_COLOR = 0xD0101014;
    private static final int BORDER_COLOR = 0xFF7A5C2E;

    /** The anchor the level pass computed, consumed once by the layer. */
    private static boolean anchorValid;
    private static BlockPos anchorPen;
    private static float anchorX;
    private static float anchorY;
    private static float anchorScale;

    /**
     * Projects this frame's anchor (and its screen scale) from the
     * looked-at pen's top.
     */
    public static void onRenderLevel(RenderLevelStageEvent.AfterLevel event) {
        // Reset first, so every early return leaves no panel this frame.
        anchorValid = false;
        if (!PenClientConfig.showFloatingPanel()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        AnimalPenBlockEntity pen = lookedAtPen(mc);
        if (pen == null) {
            return;
        }
        BlockPos pos = pen.getBlockPos();
        // Anchor to the shape's actual top, slightly above it.
        VoxelShape shape = pen.getBlockState().getShape(mc.level, pos);
        // An empty shape falls back to a full block top.
        double top = shape.isEmpty() ? 1.0 : shape.max(Direction.Axis.Y);
        Vec3 point = new Vec3(pos.getX() + 0.5, pos.getY() + top + 0.1, pos.getZ() + 0.5);
        CameraRenderState camera = event.getLevelRenderState().cameraRenderState;
        int guiW = mc.getWindow().getGuiScaledWidth();
        int guiH = mc.getWindow().getGuiScaledHeight();

        float[] base = project(point, camera, guiW, guiH);
        if (base == null) {
            return;
        }
        // The camera's up axis, so the probe measures on-screen vertical size whatever the view
        // pitch.
        Vector3f up = camera.orientation.transform(new Vector3f(0.0F, 1.0F, 0.0F));
        float[] above = project(point.add(up.x(), up.y(), up.z()), camera, guiW, guiH);

        // Pixels per block at this depth; if the point above can't be
        // projected, the scale falls back to the minimum.
        float pixelsPerBlock = above == null ? 0.0F : (float) Math.hypot(above[0] - base[0], above[1] - base[1]);
        anchorX = base[0];
        anchorY = base[1];
        anchorScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, pixelsPerBlock * WORLD_SCALE));
        anchorPen = pos;
        anchorValid = true;
    }

    /**
     * World point to GUI coordinates using the camera's view and projection
     * matrices. {@code null} when behind or too close to the camera.
     */
    private static float[] project(Vec3 world, CameraRenderState camera, int w, int h) {
        Vec3 rel = world.subtract(camera.pos);
        Vector4f v = new Vector4f((float) rel.x, (float) rel.y, (float) rel.z, 1.0F);
        camera.viewRotationMatrix.transform(v);
        camera.projectionMatrix.transform(v);
        // w tracks view depth. At 0.05 or less the point is behind or at the camera, and dividing
        // would mirror or blow up the result.
        if (v.w() <= 0.05F) {
            return null;
        }
        float ndcX = v.x() / v.w();
        float ndcY = v.y() / v.w();
        // NDC -1..1 maps to 0..w. Y is flipped because GUI y grows downward.
        return new float[] { (ndcX * 0.5F + 0.5F) * w, (1.0F - (ndcY * 0.5F + 0.5F)) * h };
    }

    /** The pen the player is hovering this frame, or {@code null}. */
    private static AnimalPenBlockEntity lookedAtPen(Minecraft mc) {
        // The panel also hides when the GUI is toggled off.
        if (mc.level == null || mc.player == null || mc.options.hideGui) {
            return null;
        }
        if (mc.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            return mc.level.getBlockEntity(hit.getBlockPos()) instanceof AnimalPenBlockEntity pen ? pen : null;
        }
        return null;
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (!anchorValid) {
            return;
        }
        // Consumed here, so a missed level pass cannot redraw a stale anchor.
        anchorValid = false;
        Minecraft mc = Minecraft.getInstance();
        // A screen may have opened or the pen may be gone since the level pass.
        if (mc.screen != null || mc.level == null) {
            return;
        }
        // The position may no longer hold a pen since the level pass.
        if (!(mc.level.getBlockEntity(anchorPen) instanceof AnimalPenBlockEntity pen)) {
            return;
        }
        Font font = mc.font;
        List<Component> lines = new ArrayList<>(PenStatus.lines(pen.snapshot(), true));
        Component xpLine = PenStatus.xpLine(pen.storedXp());
        if (xpLine != null) {
            lines.add(xpLine);
        }
        Component milkLine = PenStatus.milkLine(pen.storedMilk());
        if (milkLine != null) {
            lines.add(milkLine);
        }

        int width = 0;
        for (Component line : lines) {
            width = Math.max(width, font.width(line));
        }
        // The last line drops its trailing gap, e.g. 3 lines give 29 px. No lines give -1, so the
        // panel is just 5 px of padding.
        int textHeight = lines.size() * LINE_HEIGHT - 1;
        int panelW = width + PAD_X * 2;
        int panelH = textHeight + PAD_Y * 2;

        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(anchorX, anchorY);
        pose.scale(anchorScale, anchorScale);
        // After scaling, this offset is in panel units, putting the panel's bottom centre on the
        // anchor.
        pose.translate(-panelW / 2.0F, -panelH);

        graphics.fill(0, 0, panelW, panelH, PANEL_COLOR);
        // The outline sits one pixel outside the fill on every side.
        graphics.outline(-1, -1, panelW + 2, panelH + 2, BORDER_COLOR);

        int y = PAD_Y;
        for (Component line : lines) {
            // Centre each line within the panel.
            graphics.text(font, line, PAD_X + (width - font.width(line)) / 2, y, 0xFFFFFFFF, true);
            y += LINE_HEIGHT;
        }
        pose.popMatrix();
    }
}
