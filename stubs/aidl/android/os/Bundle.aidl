// Stand-in: declares the framework's Bundle as parcelable for Debian's aidl, which has no framework files.
package android.os;
parcelable Bundle;
