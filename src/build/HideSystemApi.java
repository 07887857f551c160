/*
 * Build step (run by the pom before compiling): the public Android SDK hides the system API
 * Context.getUser() (a UserHandle), but org.robolectric:android-all holds it, where it clashes with
 * the app's EEPApp.getUser() (the signed-in User). This copies android.content.Context and
 * ContextWrapper out of android-all without that method, into the output folder, so that the app
 * compiles as against the SDK; the pom deletes the copies after compiling. Arguments: the
 * android-all jar and the output folder.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class HideSystemApi {
    public static void main(String[] args) throws Exception {
        try (ZipFile androidAll = new ZipFile(args[0])) {
            for (String name : new String[] {"android/content/Context", "android/content/ContextWrapper"}) {
                ClassReader reader = new ClassReader(androidAll.getInputStream(androidAll.getEntry(name + ".class")));
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
                    @Override
                    public MethodVisitor visitMethod(int access, String method, String descriptor, String signature, String[] exceptions) {
                        boolean hidden = method.equals("getUser") && descriptor.equals("()Landroid/os/UserHandle;");
                        return hidden ? null : super.visitMethod(access, method, descriptor, signature, exceptions);
                    }
                }, 0);
                Path out = Paths.get(args[1], name + ".class");
                Files.createDirectories(out.getParent());
                Files.write(out, writer.toByteArray());
            }
        }
    }
}
