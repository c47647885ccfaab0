package com.renbera.helpers;

/**
 * Class to handle different version formats and provide them in dot notated format.
 * Also can be used to compare versions.
 */
public class DotVersion implements Comparable<DotVersion> {

    // dot format version
    private String version;

    // Can be created from a string version or a number version.

    // constructor from three number version
    public DotVersion(String version) {
        // Example: "180312" becomes "18.3.12" and "010203" becomes "1.2.3". "1803" and "1.8.3" are
        // kept as given.
        this.version = this.convertToDotNotatedFormat(version);
    }

    // constructor from one number version
    public DotVersion(Integer version) {
        // Leading zeros are lost here: 80312 has five digits and stays "80312".
        this.version = this.convertToDotNotatedFormat(version.toString());
    }

    // Converts all versions: string or integer to subversioned dot format. For example datetime number version 180312 to 18.3.12
    private String convertToDotNotatedFormat(String v) {
        String convertedVersion = v;
        // Only a six-digit string without dots is split into pairs.
        if(v.indexOf('.') == -1 && v.length() == 6) {
            String first = this.truncateLeadingZeroFromString(v.substring(0, 2));
            String second = this.truncateLeadingZeroFromString(v.substring(2, 4));
            String third = this.truncateLeadingZeroFromString(v.substring(4, 6));
            convertedVersion = first + "." + second + "." + third;
        }
        return convertedVersion;
    }

    // Truncates leading zero from versions part. Example: 08 will be truncated to 8
    private String truncateLeadingZeroFromString(String str) {
        // At least one digit is kept: "00" gives "0" and "08" gives "8".
        return str.replaceFirst("^0+(?!$)", "");
    }

    // Return version in subversion dot separated format.
    public final String getVersion() {
        return version;
    }

    // implement comparator, so we can use java functions to compare
    @Override
    public int compareTo(DotVersion that) {
        // null sorts below every version.
        if(that == null)
            return 1;
        // Parts compare numerically, and missing parts count as 0, so "1.2" equals "1.2.0". A
        // non-numeric part throws NumberFormatException.
        String[] thisParts = this.getVersion().split("\\.");
        String[] thatParts = that.getVersion().split("\\.");
        int length = Math.max(thisParts.length, thatParts.length);
        for(int i = 0; i < length; i++)
        {
            int thisPart = i < thisParts.length ?
                    Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ?
                    Integer.parseInt(thatParts[i]) : 0;
            if(thisPart < thatPart)
                return -1;
            if(thisPart > thatPart)
                return 1;
        }
        return 0;
    }

    // implement object equal
    @Override
    public boolean equals(Object that) {
        if(this == that)
            return true;
        if(that == null)
            return false;
        if(this.getClass() != that.getClass())
            return false;
        return this.compareTo((DotVersion) that) == 0;
    }

    // equal versions hash alike: parts count numerically and trailing zero parts add nothing
    @Override
    public int hashCode() {
        int hash = 0;
        int factor = 1;
        for(String part : this.getVersion().split("\\.")) {
            hash += factor * Integer.parseInt(part);
            factor *= 31;
        }
        return hash;
    }
}
