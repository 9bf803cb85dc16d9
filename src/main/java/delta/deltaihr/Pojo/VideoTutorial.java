/*
 * Mutable record of one video tutorial: a title, a description and a link, each a string with a
 * getter and a setter. The link is stored as given, with no check that it is well formed.
 */
package delta.deltaihr.Pojo;

public class VideoTutorial {
    String Title;
    String Desc;
    String link;

    public VideoTutorial(String title, String desc, String link) {
        Title = title;
        Desc = desc;
        this.link = link;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
