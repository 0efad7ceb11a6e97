// Stand-in for the host platform's PropertyConfigItem: one bank property; the plug-in declares none.
package kd.ebg.receipt.common.framework.properties;

public class PropertyConfigItem {
}
