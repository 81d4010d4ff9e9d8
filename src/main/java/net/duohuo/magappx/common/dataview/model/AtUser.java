/*
 * Value object for a mentioned user. Equality and hash both use name and userId and handle nulls,
 * so it works as a set or map key.
 */
package net.duohuo.magappx.common.dataview.model;

public class AtUser {

    private String name;
    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AtUser)) {
            return false;
        }
        AtUser other = (AtUser) o;
        // Two users match only when each field is equal or both are null.
        return (name == null ? other.name == null : name.equals(other.name))
                && (userId == null ? other.userId == null : userId.equals(other.userId));
    }

    @Override
    public int hashCode() {
        // Combines the name hash times 31 plus the userId hash, with nulls counting as 0, e.g.
        // name "a" with a null userId gives 97*31 = 3007.
        return (name == null ? 0 : name.hashCode()) * 31 + (userId == null ? 0 : userId.hashCode());
    }
}
