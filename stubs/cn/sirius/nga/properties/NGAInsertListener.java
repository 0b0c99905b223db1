// Stand-in for the ad network's SDK (not the real service): see README.
package cn.sirius.nga.properties;

public interface NGAInsertListener extends NGAdListener {
}
