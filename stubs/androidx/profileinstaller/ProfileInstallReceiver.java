// Stand-in for androidx.profileinstaller's ProfileInstallReceiver, which no registry here serves:
// it keeps the result code it is given.
package androidx.profileinstaller;

public class ProfileInstallReceiver {
    public int resultCode;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
