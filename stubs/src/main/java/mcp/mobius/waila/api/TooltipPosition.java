// Stand-in for WTHIT's TooltipPosition: where in the tooltip a component goes.
package mcp.mobius.waila.api;

public enum TooltipPosition {
    HEAD, BODY, TAIL
}
