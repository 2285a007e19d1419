/*
 * Stores a named text note and round-trips it through a delimited string of three tokens: type
 * code, name and data. serialize copies name and data into the inherited fileName and fileData,
 * substituting Constants.BLANK_ENTRY for empty values. deserialize maps BLANK_ENTRY back to empty.
 */
package vault;

import utils.Constants;

/*
 * Name: Note
 *
 * Purpose: store and process Note files created by this app
 *
 * Structure:
 * TYPE##delim##NAME##delim##DATA
 */
public class Note extends VaultItem {
    private String name;
    private String data;

    public Note(String name, String data) {
        this.name = name;
        this.data = data;
        this.fileType = Constants.ITEM_TYPE_NOTE;
    }

    public Note(String ini) {
        this.fileType = Constants.ITEM_TYPE_NOTE;
        this.deserialize(ini);
    }

    public String serialize() {
        // name and data must be non-null here, because length() on null throws
        // NullPointerException.
        if (this.name.length() > 0)
            this.fileName = this.name;
        else
            this.fileName = Constants.BLANK_ENTRY;

        if (this.data.length() > 0)
            this.fileData = this.data;
        else
            this.fileData = Constants.BLANK_ENTRY;

        this.fileType = Constants.ITEM_TYPE_NOTE;
        return super.serialize();
    }

    protected void deserialize(String ini) {
        String toCheck[] = ini.split(Constants.DELIM);
        // Data containing the delimiter splits into more than three tokens and is treated as
        // malformed. That leaves name and data empty and fileName and fileData unchanged.
        if (toCheck.length == 3) {
            if (!toCheck[1].equals(Constants.BLANK_ENTRY))
                this.name = toCheck[1];
            else
                this.name = "";

            this.fileName = this.name;
            if (!toCheck[2].equals(Constants.BLANK_ENTRY))
                this.data = toCheck[2];
            else
                this.data = "";

            this.fileData = this.data;
        } else {
            this.name = "";
            this.data = "";
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
