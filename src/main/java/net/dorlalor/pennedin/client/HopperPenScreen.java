package net.dorlalor.pennedin.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.dorlalor.pennedin.PennedIn;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.menu.HopperPenMenu;
import net.dorlalor.pennedin.pen.GenericMobs;
import net.dorlalor.pennedin.pen.OutputMode;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenSide;

public class HopperPenScreen extends AbstractContainerScreen<HopperPenMenu> {
	private static final Identifier BACKGROUND = PennedIn.id("textures/gui/hopper_pen.png");

	// Label text colour.
	private static final int LABEL = 0xFF404040;
	// Background grey, used to cover the unreachable parts.
	private static final int BG = 0xFFC6C6C6;
	// Keep-count -/+ buttons.
	private static final int MINUS_X = 68;
	private static final int PLUS_X = 96;
	private static final int BUTTON_Y = 55;
	private static final int BUTTON_SIZE = 12;
	private static final int COUNT_CENTER_X = 88;
	// Stored-XP bar.
	private static final int XP_X = 29;
	private static final int XP_Y = 49;
	private static final int XP_W = 26;
	// Design arrows.
	private static final int DESIGN_Y = 4;
	private static final int DESIGN_SIZE = 11;
	private static final int DESIGN_NEXT_X = 158;
	private static final int DESIGN_PREV_X = 146;
	// Outputs panel toggle.
	private static final int OUTPUTS_X = 158;
	private static final int OUTPUTS_Y = 4;
	private static final int OUTPUTS_SIZE = 11;
	private static final int HOPPER_SHIFT = 13;
	// Outputs panel, drawn to the right of the main GUI.
	private static final int PANEL_X = 173;
	private static final int PANEL_W = 128;
	private static final int PANEL_H = 140;
	private static final int ROW_Y = 30;
	private static final int ROW_H = 18;
	private static final int SIDE_BUTTON_X = 52;
	private static final int SIDE_BUTTON_W = 68;
	private static final int SIDE_BUTTON_H = 16;
	/**
	 * Static, so the open state survives reopening the screen and is shared by every pen screen in
	 * the session.
	 */
	private static boolean outputsOpen;
	private Button minus;
	private Button plus;
	// Cycle the pen's design (left/right arrows).
	private Button designPrev;
	private Button designNext;
	// Outputs settings panel: toggle button + one button per side.
	private Button outputsButton;
	private final Button[] sideButtons = new Button[PenSide.values().length];

	public HopperPenScreen(HopperPenMenu menu, Inventory playerInventory, Component title) {
		// 176x166 is the drawn region of the 256x256 background texture.
		super(menu, playerInventory, title, 176, 166);
		// With a height of 166 this puts the inventory label at 72, just above the player
		// inventory.
		this.inventoryLabelY = this.imageHeight - 94;
	}

	@Override
	protected void init() {
		super.init();
		minus =
				this.addRenderableWidget(
						Button.builder(Component.literal("-"), b -> this.press(false))
								.bounds(this.leftPos + MINUS_X, this.topPos + BUTTON_Y, BUTTON_SIZE, BUTTON_SIZE)
								.tooltip(Tooltip.create(Component.translatable("pennedin.gui.keep_minus")))
								.build());
		plus =
				this.addRenderableWidget(
						Button.builder(Component.literal("+"), b -> this.press(true))
								.bounds(this.leftPos + PLUS_X, this.topPos + BUTTON_Y, BUTTON_SIZE, BUTTON_SIZE)
								.tooltip(Tooltip.create(Component.translatable("pennedin.gui.keep_plus")))
								.build());
		// Design arrows sit at the top right, shifted left on hopper pens to
		// make room for the outputs button.
		int shift = isHopperPen() ? HOPPER_SHIFT : 0;
		designPrev =
				this.addRenderableWidget(
						Button.builder(Component.literal("<"), b -> this.click(HopperPenMenu.BUTTON_DESIGN_PREV))
								.bounds(this.leftPos + DESIGN_PREV_X - shift, this.topPos + DESIGN_Y, DESIGN_SIZE, DESIGN_SIZE)
								.tooltip(Tooltip.create(Component.translatable("pennedin.gui.design_prev")))
								.build());
		designNext =
				this.addRenderableWidget(
						Button.builder(Component.literal(">"), b -> this.click(HopperPenMenu.BUTTON_DESIGN_NEXT))
								.bounds(this.leftPos + DESIGN_NEXT_X - shift, this.topPos + DESIGN_Y, DESIGN_SIZE, DESIGN_SIZE)
								.tooltip(Tooltip.create(Component.translatable("pennedin.gui.design_next")))
								.build());

		// Outputs panel: a toggle + one button per side (hopper pen only).
		if (this.isHopperPen()) {
			outputsButton =
					this.addRenderableWidget(
							Button.builder(Component.empty(), b -> outputsOpen = !outputsOpen)
									.bounds(this.leftPos + OUTPUTS_X, this.topPos + OUTPUTS_Y, OUTPUTS_SIZE, OUTPUTS_SIZE)
									.tooltip(
											Tooltip.create(
													Component.translatable("pennedin.gui.outputs")
															.append("\n")
															.append(
																	Component.translatable("pennedin.gui.outputs_help")
																			.withStyle(ChatFormatting.GRAY))))
									.build());
			for (PenSide side : PenSide.values()) {
				// The ordinal goes in a local so the lambda captures a fixed id (6 + ordinal) and
				// row. For example, ordinal 2 gives id 8 at y 30 + 2 * 18 = 66.
				int i = side.ordinal();
				sideButtons[i] =
						this.addRenderableWidget(
								Button.builder(Component.empty(), b -> this.click(HopperPenMenu.BUTTON_OUTPUT + i))
										.bounds(
												this.leftPos + PANEL_X + SIDE_BUTTON_X,
												this.topPos + ROW_Y + i * ROW_H,
												SIDE_BUTTON_W,
												SIDE_BUTTON_H)
										.tooltip(Tooltip.create(Component.translatable("pennedin.gui.output_side_help")))
										.build());
			}
		}
		// Visibility is set now so hidden buttons don't show for a frame before the first tick.
		updateKeepButtons();
	}

	// Fires a panel/design action to the server handler via the button-click
	// packet (the same channel the -/+ count buttons use).
	private void click(int id) {
		if (this.minecraft != null && this.minecraft.gameMode != null) {
			this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
		}
	}

	private boolean swordShown() {
		// Slot 11 is the sword slot. The row stays shown while it holds an item, even if the menu
		// flag is off, so the item remains visible.
		return this.menu.swordSlotShown() || this.menu.getSlot(AnimalPenBlockEntity.SLOT_SWORD).hasItem();
	}

	private boolean keepShown() {
		return this.menu.getSlot(AnimalPenBlockEntity.SLOT_SWORD).hasItem();
	}

	// -/+ only show when the sword slot holds an item.
	private void updateKeepButtons() {
		boolean shown = this.keepShown();
		// These fields are null until init runs. Side buttons also stay null on pens that aren't
		// hopper pens.
		if (minus != null) {
			minus.visible = shown;
		}
		if (plus != null) {
			plus.visible = shown;
		}
		// Design arrows follow the menu's design flag.
		boolean design = this.menu.designShown();
		if (designPrev != null) {
			designPrev.visible = design;
		}
		if (designNext != null) {
			designNext.visible = design;
		}
		// Side buttons are only visible while the panel is open.
		for (Button b : sideButtons) {
			if (b != null) {
				b.visible = outputsOpen;
			}
		}
	}

	@Override
	protected void containerTick() {
		super.containerTick();
		this.updateKeepButtons();
	}

	// Button ids: 0 = -1, 1 = +1, 2 = -5, 3 = +5 (shift held).
	private void press(boolean up) {
		boolean five = this.minecraft != null && this.minecraft.hasShiftDown();
		// Shift doubles as the step switch, so shift with plus sends 3 (+5) and plus alone sends
		// 1.
		int id = up ? (five ? HopperPenMenu.BUTTON_KEEP_PLUS_5 : HopperPenMenu.BUTTON_KEEP_PLUS)
				: (five ? HopperPenMenu.BUTTON_KEEP_MINUS_5 : HopperPenMenu.BUTTON_KEEP_MINUS);
		if (this.minecraft != null && this.minecraft.gameMode != null) {
			this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
		}
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractBackground(graphics, mouseX, mouseY, partialTick);
		graphics.blit(
				RenderPipelines.GUI_TEXTURED,
				BACKGROUND, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, 256, 256);
		// The panel is drawn with the background so its buttons and labels land on top of it.
		if (this.panelOpen()) {
			this.renderOutputsPanel(graphics);
		}

		// Animal type for the slot hints; null without a pen.
		AnimalPenBlockEntity pen = this.menu.pen();
		PenAnimalType type = pen != null ? pen.getAnimalType() : null;

		// Grey out (and cover) the parts that are unreachable.
		// Food slot: ghost hint while empty.
		if (this.menu.getSlot(AnimalPenBlockEntity.SLOT_FOOD).getItem().isEmpty()) {
			ItemStack hint = foodHint(type);
			if (!hint.isEmpty()) {
				ghost(graphics, hint, HopperPenMenu.FOOD_X, HopperPenMenu.FOOD_Y);
			}
		}
		// Tool row covered while the tool slot is hidden, else hint while empty.
		if (!this.menu.toolSlotShown()) {
			// An 18x18 cover starting one pixel before the 16px item position also hides the slot
			// border.
			hide(graphics, 7, 34, 18, 18);
		} else if (this.menu.getSlot(AnimalPenBlockEntity.SLOT_TOOL).getItem().isEmpty()) {
			ItemStack hint = toolHint(type);
			if (!hint.isEmpty()) {
				ghost(graphics, hint, HopperPenMenu.TOOL_X, HopperPenMenu.TOOL_Y);
			}
		}
		// Sword row, handled like the tool row.
		if (!this.swordShown()) {
			hide(graphics, 7, 52, 18, 18);
		} else if (this.menu.getSlot(AnimalPenBlockEntity.SLOT_SWORD).getItem().isEmpty()) {
			ghost(graphics, new ItemStack(Items.IRON_SWORD), HopperPenMenu.SWORD_X, HopperPenMenu.SWORD_Y);
		}
		// Output box covered while the output is hidden.
		if (!this.menu.outputShown()) {
			hide(graphics, 84, 15, 88, 58);
		}
	}

	private void hide(GuiGraphicsExtractor g, int x, int y, int w, int h) {
		g.fill(this.leftPos + x, this.topPos + y, this.leftPos + x + w, this.topPos + y + h, BG);
	}

	// Ghosted hint item: drawn, then covered with a translucent grey wash.
	private void ghost(GuiGraphicsExtractor g, ItemStack stack, int x, int y) {
		g.fakeItem(stack, this.leftPos + x, this.topPos + y);
		// A new stratum puts the wash above the item instead of underneath it.
		g.nextStratum();
		// An alpha of 0xA0 (160/255, about 63%) leaves the item faintly visible.
		g.fill(this.leftPos + x, this.topPos + y, this.leftPos + x + 16, this.topPos + y + 16, 0xA08B8B8B);
	}

	// Hint item for the food slot.
	private static ItemStack foodHint(PenAnimalType type) {
		if (type == null) {
			return new ItemStack(Items.WHEAT);
		}
		return switch (type) {
			case PIG -> new ItemStack(Items.CARROT);
			case CHICKEN -> new ItemStack(Items.WHEAT_SEEDS);
			case RABBIT -> new ItemStack(Items.CARROT);
			case ARMADILLO -> new ItemStack(Items.SPIDER_EYE);
			case TURTLE -> new ItemStack(Items.SEAGRASS);
			case SNIFFER -> new ItemStack(Items.TORCHFLOWER_SEEDS);
			case HOGLIN -> new ItemStack(Items.CRIMSON_FUNGUS);
			case PANDA -> new ItemStack(Items.BAMBOO);
			// Generic mobs get no hint, and the caller skips empty stacks.
			case GENERIC -> ItemStack.EMPTY;
			default -> new ItemStack(Items.WHEAT);
		};
	}

	// Hint item for the tool slot.
	private static ItemStack toolHint(PenAnimalType type) {
		if (type == null) {
			return new ItemStack(Items.SHEARS);
		}
		return switch (type) {
			case ARMADILLO -> new ItemStack(Items.BRUSH);
			case SHEEP -> new ItemStack(Items.SHEARS);
			case COW -> new ItemStack(Items.BUCKET);
			case GOAT -> new ItemStack(Items.BUCKET);
			case MOOSHROOM -> new ItemStack(Items.BOWL);
			default -> new ItemStack(Items.GLASS_BOTTLE);
		};
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		graphics.text(this.font, this.fitTitle(
				(this.menu.pen() != null ? this.menu.pen().screenTitle() : this.title)), this.titleLabelX, this.titleLabelY, LABEL, false);
		graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, LABEL, false);
		graphics.text(this.font, Component.translatable("pennedin.gui.food"), 28, 21, LABEL, false);
		if (this.menu.toolSlotShown()) {
			// With bottles in the tool slot, this row shows the stored XP instead.
			graphics.text(this.font, Component.translatable(this.bottlesIn() ? "pennedin.gui.xp_label" : "pennedin.gui.tool"), 28, 39, LABEL, false);
			if (this.bottlesIn()) {
				this.drawXpBar(graphics);
			}
		}
		if (this.swordShown()) {
			graphics.text(this.font, Component.translatable("pennedin.gui.sword"), 28, 57, LABEL, false);
		}

		// Keep-count row, centred between the -/+ buttons, only while the
		// sword slot holds an item.
		if (!this.keepShown()) {
			return;
		}
		Component keep = Component.translatable("pennedin.gui.keep");
		// The text is centred on x 88, so text 20px wide starts at 78.
		graphics.text(this.font, keep, COUNT_CENTER_X - this.font.width(keep) / 2, 45, LABEL, false);
		String n = Integer.toString(this.menu.keepAdults());
		graphics.text(this.font, n, COUNT_CENTER_X - this.font.width(n) / 2, 57, LABEL, false);
	}

	// Title cut down with "..." so it ends left of the design arrows (or the
	// outputs button on hopper pens).
	private String fitTitle(Component full) {
		// Edge limits: 168 by default, 155 on hopper pens (3px left of the button at 158), and
		// with design arrows 146 - 3 = 143, or 146 - 13 - 3 = 130 on hopper pens.
		int right = this.imageWidth - 8;
		if (this.isHopperPen()) {
			right = 155;
		}
		if (this.menu.designShown()) {
			right = DESIGN_PREV_X - (this.isHopperPen() ? HOPPER_SHIFT : 0) - 3;
		}
		int max = right - this.titleLabelX;
		String s = full.getString();
		if (this.font.width(s) <= max) {
			return s;
		}
		String e = "...";
		// Characters are dropped one at a time until the text plus "..." fits. If nothing fits,
		// only "..." is returned.
		while (!s.isEmpty() && this.font.width(s + e) > max) {
			s = s.substring(0, s.length() - 1);
		}
		// The strip avoids a space before the ellipsis.
		return s.stripTrailing() + e;
	}

	private boolean isHopperPen() {
		return this.menu.pen() != null && this.menu.pen().isHopper();
	}

	// Extra screen area taken by the outputs panel while it is open.
	public List<Rect2i> extraAreas() {
		if (!this.panelOpen()) {
			return List.of();
		}
		return List.of(new Rect2i(this.leftPos + PANEL_X, this.topPos, PANEL_W, PANEL_H));
	}

	// Open AND it's a hopper pen (the button only exists then).
	private boolean panelOpen() {
		// The static flag can still be true from a hopper pen while a plain pen is open, so the
		// pen type is checked too.
		return outputsOpen && this.isHopperPen();
	}

	// A click inside the open panel isn't "outside".
	@Override
	protected boolean hasClickedOutside(double mouseX, double mouseY, int left, int top) {
		// The panel lies past the 176px image width. Without this override, clicks on it would
		// count as outside the GUI, which in container screens drops the carried stack.
		if (this.panelOpen()
				&& mouseX >= left + PANEL_X && mouseX < left + PANEL_X + PANEL_W
				&& mouseY >= top && mouseY < top + PANEL_H) {
			return false;
		}
		return super.hasClickedOutside(mouseX, mouseY, left, top);
	}

	private static final ItemStack HOPPER_ICON = new ItemStack(Items.HOPPER);

	private static ItemStack outputIcon(OutputMode mode) {
		// items -> inventory (chest); milk -> milk bucket; xp -> xp bottle.
		return switch (mode) {
			case ITEMS -> new ItemStack(Items.CHEST);
			case MILK -> new ItemStack(Items.MILK_BUCKET);
			case XP -> new ItemStack(Items.EXPERIENCE_BOTTLE);
			default -> ItemStack.EMPTY;
		};
	}

	private void renderOutputsPanel(GuiGraphicsExtractor g) {
		int x = this.leftPos + PANEL_X;
		int y = this.topPos;

		// Opaque box with a 1px border.
		int w = PANEL_W;
		int h = PANEL_H;
		// Each fill insets over the last. Because the shadow fill stops 1px short while the body
		// stops 2px short, white shows on the top and left edges and grey on the bottom and right.
		g.fill(x, y, x + w, y + h, 0xFF000000); // outer border
		g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFFFFFFFF); // light
		g.fill(x + 2, y + 2, x + w - 1, y + h - 1, 0xFF555555); // drop shadow
		g.fill(x + 2, y + 2, x + w - 2, y + h - 2, BG); // body

		// Title row + one labeled row per side.
		g.item(HOPPER_ICON, x + 6, y + 6);
		g.text(this.font, Component.translatable("pennedin.gui.outputs"), x + 26, y + 10, LABEL, false);
		for (PenSide side : PenSide.values()) {
			g.text(this.font, Component.translatable(side.translationKey()), x + 8, y + ROW_Y + side.ordinal() * ROW_H + 4, LABEL, false);
		}
	}

	// Hopper icon on the toggle, plus each side's mode icon and name over its
	// button while the panel is open.
	private void renderOutputsOverlay(GuiGraphicsExtractor g) {
		// Toggle icon: the hopper at half size.
		if (outputsButton != null) {
			g.pose().pushMatrix();
			// At half scale the 16px icon is 8px, and an offset of 1.5 centres it in the 11px
			// button: (11 - 8) / 2.
			g.pose().translate(this.leftPos + OUTPUTS_X + 1.5f, this.topPos + OUTPUTS_Y + 1.5f);
			g.pose().scale(0.5f, 0.5f);
			g.item(HOPPER_ICON, 0, 0);
			g.pose().popMatrix();
		}

		AnimalPenBlockEntity pen = this.menu.pen();
		if (!this.panelOpen() || pen == null) {
			return;
		}
		for (PenSide side : PenSide.values()) {
			OutputMode mode = pen.output(side);
			int bx = this.leftPos + PANEL_X + SIDE_BUTTON_X;
			int by = this.topPos + ROW_Y + side.ordinal() * ROW_H;
			ItemStack icon = outputIcon(mode);
			if (!icon.isEmpty()) {
				// Mode icon at 3/4 size.
				g.pose().pushMatrix();
				// At 0.75 scale the icon is 12px, and 2px down centres it in the 16px-high button.
				g.pose().translate(bx + 3, by + 2);
				g.pose().scale(0.75f, 0.75f);
				g.item(icon, 0, 0);
				g.pose().popMatrix();
			}
			g.text(this.font, Component.translatable(mode.translationKey()), bx + 18, by + 4,
					icon.isEmpty() ? 0xFFA0A0A0 : 0xFFFFFFFF, true);
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		// This runs before super so this frame draws the current visibility.
		this.updateKeepButtons();
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		// Draw the panel overlay in a new stratum, above the buttons and slot items.
		graphics.nextStratum();
		this.renderOutputsOverlay(graphics);
		// Slot hover help: state-aware (shows when a slot is empty or you're
		// carrying something; otherwise the slot's own item tooltip is richer).
		ItemStack carried = this.menu.getCarried();
		// Help appears only over an empty slot or while carrying something; otherwise the item's
		// own tooltip shows.
		if (this.hoveredSlot != null && (!this.hoveredSlot.hasItem() || !carried.isEmpty())) {
			List<Component> lines = this.slotHelp(this.hoveredSlot.index, carried, this.hoveredSlot.mayPlace(carried));
			if (!lines.isEmpty()) {
				graphics.setComponentTooltipForNextFrame(this.font, lines, mouseX, mouseY);
			}
		}
		// Stored-XP tooltip over the bar.
		int hx = mouseX - this.leftPos;
		int hy = mouseY - this.topPos;
		// The hover box (27-56, 46-51) is a bit larger than the bar drawn at 28-55, 48-50.
		if (this.bottlesIn() && hx >= 27 && hx < 57 && hy >= 46 && hy < 52) {
			int per = AnimalPenBlockEntity.XP_PER_BOTTLE;
			// The shown value is capped at 7 even when more is stored.
			int bars = Math.min(this.menu.storedXp(), per);
			graphics.setComponentTooltipForNextFrame(this.font, List.of(
					Component.translatable("pennedin.gui.xp_help.1", bars, per).withStyle(ChatFormatting.GREEN),
					Component.translatable("pennedin.gui.xp_help.2", per).withStyle(ChatFormatting.GRAY)),
					mouseX, mouseY);
		}
		// Keep-count help over the count between the -/+ buttons.
		// This box covers both the "keep" label at y 45 and the count at y 57.
		if (this.keepShown() && hx >= 80 && hx < 96 && hy >= 45 && hy < 67) {
			graphics.setComponentTooltipForNextFrame(this.font, List.of(
					Component.translatable("pennedin.gui.keep_help.1", this.menu.keepAdults()).withStyle(ChatFormatting.WHITE),
					Component.translatable("pennedin.gui.keep_help.2").withStyle(ChatFormatting.GRAY)),
					mouseX, mouseY);
		}
	}

	// Hover help for the food, tool and sword slots, with a fits/doesn't-fit
	// line for the carried item.
	private List<Component> slotHelp(int idx, ItemStack carried, boolean fits) {
		String key = idx == AnimalPenBlockEntity.SLOT_FOOD ? "pennedin.gui.food_help"
				: idx == AnimalPenBlockEntity.SLOT_TOOL ? "pennedin.gui.tool_help"
				: idx == AnimalPenBlockEntity.SLOT_SWORD ? "pennedin.gui.sword_help" : null;
		if (key == null) {
			return List.of();
		}
		AnimalPenBlockEntity pen = this.menu.pen();
		// The type is used only while the pen holds animals; otherwise the generic lists are
		// shown.
		PenAnimalType type = pen != null && !pen.animalsView().isEmpty() ? pen.getAnimalType() : null;
		List<Component> lines = new ArrayList<>();
		lines.add(Component.translatable(key + ".1").withStyle(ChatFormatting.WHITE));
		Component accepts;
		if (idx == AnimalPenBlockEntity.SLOT_FOOD) {
			accepts = type == null ? Component.translatable("pennedin.gui.accepts_any_food")
					: type == PenAnimalType.GENERIC
							? Component.translatable("pennedin.gui.accepts_mob_food",
									GenericMobs.name(pen.mobId()))
							: Component.translatable("pennedin.gui.accepts", names(type.vanillaFoods()));
		} else if (idx == AnimalPenBlockEntity.SLOT_TOOL) {
			List<Item> tools = new ArrayList<>(type == null
					? List.of(Items.SHEARS, Items.BUCKET, Items.BOWL, Items.BRUSH) : type.toolItems());
			tools.add(Items.GLASS_BOTTLE); // glass bottles are always accepted
			accepts = Component.translatable("pennedin.gui.accepts", names(tools));
		} else {
			accepts = Component.translatable("pennedin.gui.accepts_weapons");
		}
		lines.add(accepts.copy().withStyle(ChatFormatting.YELLOW));
		lines.add(Component.translatable(key + ".2").withStyle(ChatFormatting.GRAY));
		if (!carried.isEmpty()) {
			lines.add(fits
					? Component.translatable("pennedin.gui.fits", carried.getHoverName()).withStyle(ChatFormatting.GREEN)
					: Component.translatable("pennedin.gui.doesnt_fit", carried.getHoverName()).withStyle(ChatFormatting.RED));
		}
		return lines;
	}

	private static String names(List<Item> items) {
		StringBuilder sb = new StringBuilder();
		for (Item item : items) {
			if (!sb.isEmpty()) {
				sb.append(", ");
			}
			sb.append(new ItemStack(item).getHoverName().getString());
		}
		return sb.toString();
	}

	private boolean bottlesIn() {
		return this.menu.getSlot(AnimalPenBlockEntity.SLOT_TOOL).getItem().is(Items.GLASS_BOTTLE);
	}

	// Stored-XP bar in the tool row, full at 7 XP.
	private void drawXpBar(GuiGraphicsExtractor g) {
		int per = AnimalPenBlockEntity.XP_PER_BOTTLE;
		// Bar width is 26 * min(xp, 7) / 7, rounded. For example, 3 XP gives 11.14, so 11px, and 7
		// or more gives the full 26px.
		int filled = Math.round((float) (XP_W * Math.min(this.menu.storedXp(), per)) / per);
		// These coordinates are relative to the GUI because this is called while drawing labels.
		// The 1px black frame surrounds the 26px track.
		g.fill(XP_X - 1, XP_Y - 1, XP_X + XP_W + 1, XP_Y + 2, 0xFF000000);
		g.fill(XP_X, XP_Y, XP_X + XP_W, XP_Y + 1, 0xFF2B4A0E);
		if (filled > 0) {
			g.fill(XP_X, XP_Y, XP_X + filled, XP_Y + 1, 0xFF80FF20);
		}
	}
}
