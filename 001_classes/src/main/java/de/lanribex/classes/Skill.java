/*
 * Plain data for one skill: name, level, permission node, price (default 0) and description.
 */
package de.lanribex.classes;

public class Skill {
    String name;
    int level;
    String perm;
    int price = 0;
    String desc = "";

    public Skill(String name, int level, String perm) {
        this.name = name;
        this.level = level;
        this.perm = perm;
    }

}
