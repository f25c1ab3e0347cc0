/* Stand-in for the Mono for Android runtime (stubs/): the native side of Runtime.register. Each listed
   n_ method is bound with RegisterNatives to one function of its signature's shape, which boxes the
   arguments and calls the Java dispatcher Runtime.dispatch (self, args). */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jclass runtime, object, integer;
static jmethodID dispatch, value_of, boolean_value;

static jobject call (JNIEnv *env, jobject self, int count, const jobject *args)
{
	jobjectArray array = (*env)->NewObjectArray (env, count, object, NULL);
	for (int i = 0; i < count; i++)
		(*env)->SetObjectArrayElement (env, array, i, args[i]);
	return (*env)->CallStaticObjectMethod (env, runtime, dispatch, self, array);
}

static jobject box (JNIEnv *env, jint value)
{
	return (*env)->CallStaticObjectMethod (env, integer, value_of, value);
}

/* One function a return type (void, boolean, object) for each shape of parameters. */
#define SHAPE(name, params, ...) \
	static jobject l_##name params \
	{ \
		jobject args[] = { NULL, __VA_ARGS__ }; \
		return call (env, self, sizeof args / sizeof *args - 1, args + 1); \
	} \
	static void v_##name params \
	{ \
		jobject args[] = { NULL, __VA_ARGS__ }; \
		call (env, self, sizeof args / sizeof *args - 1, args + 1); \
	} \
	static jboolean z_##name params \
	{ \
		jobject args[] = { NULL, __VA_ARGS__ }; \
		jobject result = call (env, self, sizeof args / sizeof *args - 1, args + 1); \
		return result ? (*env)->CallBooleanMethod (env, result, boolean_value) : JNI_FALSE; \
	}

SHAPE (none, (JNIEnv *env, jobject self), )
SHAPE (L, (JNIEnv *env, jobject self, jobject a), a)
SHAPE (LL, (JNIEnv *env, jobject self, jobject a, jobject b), a, b)
SHAPE (ILL, (JNIEnv *env, jobject self, jint a, jobject b, jobject c), box (env, a), b, c)
SHAPE (IIL, (JNIEnv *env, jobject self, jint a, jint b, jobject c), box (env, a), box (env, b), c)

static const struct { const char *params; void *v, *z, *l; } shapes[] = {
	{ "", v_none, z_none, l_none },
	{ "L", v_L, z_L, l_L },
	{ "LL", v_LL, z_LL, l_LL },
	{ "ILL", v_ILL, z_ILL, l_ILL },
	{ "IIL", v_IIL, z_IIL, l_IIL },
};

/* The function for a JNI signature, or NULL: parameters are read as I (int) or L (any object or array). */
static void *function_for (const char *signature)
{
	char params[16];
	size_t count = 0;
	const char *p = signature + 1;
	while (*p != ')' && count < sizeof params - 1) {
		int array = 0;
		for (; *p == '['; p++)
			array = 1;
		if (*p == 'L')
			p = strchr (p, ';');
		else if (!array && *p != 'I')
			return NULL;
		params[count++] = array || *p == ';' ? 'L' : 'I';
		p++;
	}
	params[count] = 0;
	char result = p[1] == '[' ? 'L' : p[1];
	for (size_t i = 0; i < sizeof shapes / sizeof *shapes; i++)
		if (strcmp (shapes[i].params, params) == 0)
			return result == 'V' ? shapes[i].v : result == 'Z' ? shapes[i].z : result == 'L' ? shapes[i].l : NULL;
	return NULL;
}

JNIEXPORT void JNICALL Java_mono_android_Runtime_register (JNIEnv *env, jclass cls, jstring managed_type, jclass java_class, jstring methods)
{
	if (!runtime) {
		runtime = (*env)->NewGlobalRef (env, cls);
		object = (*env)->NewGlobalRef (env, (*env)->FindClass (env, "java/lang/Object"));
		integer = (*env)->NewGlobalRef (env, (*env)->FindClass (env, "java/lang/Integer"));
		dispatch = (*env)->GetStaticMethodID (env, cls, "dispatch", "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
		value_of = (*env)->GetStaticMethodID (env, integer, "valueOf", "(I)Ljava/lang/Integer;");
		boolean_value = (*env)->GetMethodID (env, (*env)->FindClass (env, "java/lang/Boolean"), "booleanValue", "()Z");
	}
	const char *text = (*env)->GetStringUTFChars (env, methods, NULL);
	char *lines = strdup (text), *rest;
	(*env)->ReleaseStringUTFChars (env, methods, text);
	for (char *name = strtok_r (lines, "\n", &rest); name; name = strtok_r (NULL, "\n", &rest)) {
		char *signature = strchr (name, ':'), *handler = signature ? strchr (signature + 1, ':') : NULL;
		if (!handler)
			continue;
		*signature++ = 0;
		*handler = 0;
		JNINativeMethod method = { name, signature, function_for (signature) };
		if (!method.fnPtr) {
			(*env)->ThrowNew (env, (*env)->FindClass (env, "java/lang/UnsupportedOperationException"), signature);
			break;
		}
		if ((*env)->RegisterNatives (env, java_class, &method, 1) != 0)
			break;
	}
	free (lines);
}
