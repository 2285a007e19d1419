/*
 * Holds one credential record and converts it to and from a delimited string whose tokens are the
 * type code, name, user name, password, email, website and comments. serialize puts the name in
 * the inherited fileName and joins the other five fields with Constants.DELIM into fileData before
 * delegating to the inherited serialize. deserialize reverses this and rebuilds the same fileName
 * and fileData. Empty data fields travel as Constants.BLANK_ENTRY, so none of their tokens is ever
 * empty.
 */
package vault;

import utils.Constants;

/*
 * Name: Credential
 *
 * Purpose: store and process credentials
 *
 * Structure:
 * [TYPE]##delim##[CREDENTIALNAME]##delim##[USERNAME]##delim##[PASSWORD]##delim##[EMAIL]##delim##[WEBSITE]##delim##[COMMENTS]
 */
public class Credential extends VaultItem {
    private String credentialName;
    private String websiteURL;
    private String userName;
    private String password;
    private String emailAddress;
    private String comments;

    public Credential(String credentialName, String userName, String password, String emailAddress,
                      String webAddress, String comments) {
        this.credentialName = credentialName;
        this.websiteURL = webAddress;
        this.userName = userName;
        this.password = password;
        this.emailAddress = emailAddress;
        this.comments = comments;
        fileType = Constants.ITEM_TYPE_CREDENTIAL;
    }

    public Credential(String ini) {
        fileType = Constants.ITEM_TYPE_CREDENTIAL;
        deserialize(ini);
    }

    @Override
    public String serialize() {
        // Only the five data fields go into fileData; the name travels separately, which is why
        // deserialize expects seven tokens: type, name and five data fields.
        this.fileName = this.credentialName;
        this.fileData = this.serializeData();
        // fileType is an inherited, non-final field, so it is set again here so the output carries
        // the credential type code.
        fileType = Constants.ITEM_TYPE_CREDENTIAL;
        return super.serialize();
    }

    @Override
    protected void deserialize(String ini) {
        // String.split takes a regular expression and drops trailing empty tokens. A value
        // containing the delimiter, or an empty token not replaced by BLANK_ENTRY, therefore
        // changes the count and sends the input to the blank branch.
        String toCheck[] = ini.split(Constants.DELIM);
        if (toCheck.length == 7) {
            credentialName = convertFromStorage(toCheck[1]);
            userName = convertFromStorage(toCheck[2]);
            password = convertFromStorage(toCheck[3]);
            emailAddress = convertFromStorage(toCheck[4]);
            websiteURL = convertFromStorage(toCheck[5]);
            comments = convertFromStorage(toCheck[6]);

            // Rebuilding fileName and fileData from the parsed values keeps the inherited fields
            // equal to what serialize would produce for this object.
            this.fileName = this.credentialName;
            this.fileData = this.serializeData();
        } else {
            // On a malformed string every field becomes empty, while fileName and fileData keep
            // whatever they held before.
            credentialName = "";
            userName = "";
            password = "";
            websiteURL = "";
            emailAddress = "";
            comments = "";
        }
    }

    private String serializeData() {
        String toReturn = "";

        toReturn += convertToStore(userName);
        toReturn += Constants.DELIM;
        toReturn += convertToStore(password);
        toReturn += Constants.DELIM;
        toReturn += convertToStore(emailAddress);
        toReturn += Constants.DELIM;
        toReturn += convertToStore(websiteURL);
        toReturn += Constants.DELIM;
        toReturn += convertToStore(comments);


        return toReturn;
    }

    /**
     * Null input throws NullPointerException here. For example, an empty comments field becomes
     * BLANK_ENTRY, so the data still ends in a non-empty token that split keeps.
     */
    private String convertToStore(String input) {
        if (input.equals(""))
            return Constants.BLANK_ENTRY;
        else
            return input;
    }

    private String convertFromStorage(String input) {
        if (input.equals(Constants.BLANK_ENTRY))
            return "";
        else
            return input;
    }

    public String getCredentialName() {
        return this.credentialName;
    }

    public void setCredentialName(String credName) {
        this.credentialName = credName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWebAddress() {
        return this.websiteURL;
    }

    public void setWebAddress(String webAddress) {
        this.websiteURL = webAddress;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }

    public void setEmailAddress(String email) {
        this.emailAddress = email;
    }

    public String getComments() {
        return this.comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
