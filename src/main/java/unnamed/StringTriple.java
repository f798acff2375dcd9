/*
 * List item of type 3 holding a text, an image URL and a link URL, all public and mutable.
 */
package unnamed;

public class StringTriple extends TypedBase {
    public String text;
    public String imageUrl;
    public String linkUrl;

    public StringTriple(String text, String imageUrl, String linkUrl) {
        super(3);
        this.text = text;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }
}
