/*
 * Names a company with a fixed id plus an editable name and mode, and compares profiles by value
 * across all three fields.
 */
package app.ui;

import util.Strings;

public final class CompanyProfile {

    public final String id;

    public String name;

    public String mode;

    public CompanyProfile(String id, String name, String mode) {
        // Only id and name are checked for null; mode is stored without a check.
        Strings.checkNotNull(id, "id");
        Strings.checkNotNull(name, "name");
        this.id = id;
        this.name = name;
        this.mode = mode;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CompanyProfile)) {
            return false;
        }
        CompanyProfile companyProfile = (CompanyProfile) object;
        if (!Strings.areEqual(this.id, companyProfile.id)) {
            return false;
        }
        if (!Strings.areEqual(this.name, companyProfile.name)) {
            return false;
        }
        return Strings.areEqual(this.mode, companyProfile.mode);
    }

    @Override
    public final int hashCode() {
        // Multiplies id's hash by 31, passes that with name through Hashes.step, and adds mode's
        // hash to the result.
        return this.mode.hashCode() + (Hashes.step(this.name, this.id.hashCode() * 31, 31));
    }

    @Override
    public final String toString() {
        return "CompanyProfile(id=" + this.id + ", name=" + this.name + ", mode=" + this.mode + ")";
    }
}
