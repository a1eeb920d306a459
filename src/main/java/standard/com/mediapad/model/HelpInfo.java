package standard.com.mediapad.model;

/** A help package as the help list gives it: its zip, its page and where it is unpacked. */
public class HelpInfo extends ZipInfo {
}
