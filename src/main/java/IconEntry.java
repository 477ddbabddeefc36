import javax.microedition.lcdui.Image;

/**
 * 图标条目
 */
public final class IconEntry {
    /** 图标类型 */
    public byte kind;

    /** 名称标识 */
    public String label;

    /** 图标图片 */
    public Image icon;
}
