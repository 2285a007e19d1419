package vault;

import utils.Constants;

/*
 * Name: VaultItem
 *
 * Purpose: base of every item kept in the vault; Note and Credential extend it
 *
 * Structure:
 * TYPE##delim##NAME##delim##DATA
 */
public class VaultItem {
    protected String fileName;
    protected String fileData;
    protected int fileType;

    public VaultItem() {
    }

    public VaultItem(String ini) {
        this.deserialize(ini);
    }

    public String serialize() {
        return this.fileType + Constants.DELIM + this.fileName + Constants.DELIM + this.fileData;
    }

    protected void deserialize(String ini) {
        // Splits into TYPE, NAME and the rest, which is kept whole as DATA.
        String toCheck[] = ini.split(Constants.DELIM, 3);
        if (toCheck.length == 3) {
            this.fileType = Integer.parseInt(toCheck[0]);
            this.fileName = toCheck[1];
            this.fileData = toCheck[2];
        }
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getFileType() {
        return this.fileType;
    }
}
