/*
 * An empty AppCompatActivity subclass that adds no state or behaviour.
 */
package app.editor2;

public class EditorBaseActivity extends androidx.appcompat.app.AppCompatActivity
{
}
