// Stand-in for Bukkit's SkullMeta: the meta of a head, naming whose head it is.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
    private String owner;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public SkullMeta clone() {
        return (SkullMeta) super.clone();
    }
}
